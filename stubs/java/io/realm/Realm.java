// Stand-in for Realm's Realm: an in-memory, process-wide object store with per-handle close.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    /** Guards STORE and defaultConfiguration. */
    static final Object LOCK = new Object();
    /** Every stored object, in storing order, shared by all handles. */
    static final List<Object> STORE = new ArrayList<>();
    private static RealmConfiguration defaultConfiguration;

    private volatile boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    /** Returns a new handle over the shared store, using the default configuration. */
    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            return new Realm();
        }
    }

    /** Nothing to refresh: every handle reads the shared store directly. */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public boolean isClosed() {
        return closed;
    }

    /** True when nothing at all is stored. */
    public boolean isEmpty() {
        synchronized (LOCK) {
            return STORE.isEmpty();
        }
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        transaction.execute(this);
    }

    /** Stores the object itself (appended). */
    public void copyToRealm(Object object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            STORE.add(object);
        }
    }

    /** Starts a query over the stored objects of exactly the given class. */
    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Closes this handle only. */
    public void close() {
        closed = true;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }
}
