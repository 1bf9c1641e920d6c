/*
 * Realm-stored, Serializable record holding an integer position, a string value and a Boolean
 * flag. The public accessors delegate to realmGet$ and realmSet$ methods, which alone assign the
 * fields. flag is a boxed Boolean, so it can be null and getFlag returns it unchanged.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

public class FlagItem extends RealmObject implements io.realm.FlagItemRealmProxyInterface, Serializable {

    private int position;
    /**
     * value and flag are package-private, so code in this package can reach them without the
     * accessors.
     */
    String value;
    Boolean flag;
    /**
     * No-argument constructor: position starts at 0, and value and flag start null.
     */
    public FlagItem(){
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public void setFlag(Boolean flag) {
        realmSet$flag(flag);
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public String getValue() {
        return realmGet$value();
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    public Boolean getFlag() {
        return realmGet$flag();
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public Boolean realmGet$flag() {
        return flag;
    }

    @Override
    public void realmSet$flag(Boolean flag) {
        this.flag = flag;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
