/*
 * Realm-persisted, Serializable record of a label, a detail string and an integer position. Public
 * accessors delegate to realmGet$ and realmSet$ overrides, which alone assign the fields.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

public class TextItem extends RealmObject implements io.realm.TextItemRealmProxyInterface, Serializable {
    private int position;
    /**
     * detail and label are package-private, so code in this package can reach them without the
     * accessors.
     */
    String detail;
    String label;
    /**
     * No-argument constructor: position starts at 0, and detail and label start null.
     */
    public TextItem(){
    }

    public String getDetail() {
        return realmGet$detail();
    }

    public void setDetail(String detail) {
        realmSet$detail(detail);
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }
    /**
     * Assigns directly with no range check, so negative positions are stored as given.
     */
    @Override
    public void realmSet$position(int position){
        this.position = position;
    }

    public String getLabel() {
        return realmGet$label();
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$detail(String detail) {
        this.detail = detail;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$detail() {
        return detail;
    }
}
