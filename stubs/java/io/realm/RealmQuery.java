// Stand-in for Realm's RealmQuery: equal-to conditions on Integer fields, first match.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Integer> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Adds the condition: the named field equals value. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        realm.checkOpen();
        fields.add(findField(fieldName));
        values.add(value);
        return this;
    }

    /** Returns the first stored object (in storing order) matching every condition, or null. */
    public E findFirst() {
        realm.checkOpen();
        List<Object> snapshot;
        synchronized (Realm.LOCK) {
            snapshot = new ArrayList<>(Realm.STORE);
        }
        for (Object candidate : snapshot) {
            if (candidate.getClass() == clazz && matches(candidate)) {
                return clazz.cast(candidate);
            }
        }
        return null;
    }

    private boolean matches(Object candidate) {
        for (int i = 0; i < fields.size(); i++) {
            Object fieldValue;
            try {
                fieldValue = fields.get(i).get(candidate);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!Objects.equals(values.get(i), fieldValue)) {
                return false;
            }
        }
        return true;
    }

    private Field findField(String fieldName) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // keep looking in the superclass
            }
        }
        throw new IllegalArgumentException(
                "Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }
}
