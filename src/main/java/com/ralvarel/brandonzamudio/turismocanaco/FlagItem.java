package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm needs the public no-argument constructor below.
 */
public class FlagItem extends RealmObject implements io.realm.n, Serializable {

    private int position;
    String value;
    /**
     * Boxed Boolean: getFlag returns null until setFlag is called.
     */
    Boolean flag;
    public FlagItem(){
    }

    public int getPosition() {
        return d();
    }

    public void setPosition(int position) {
        storePosition(position);
    }

    public void setFlag(Boolean flag) {
        b(flag);
    }

    public void setValue(String value) {
        b(value);
    }

    public String getValue() {
        return e();
    }

    @Override
    public void storePosition(int position) {
        this.position = position;
    }

    public Boolean getFlag() {
        return f();
    }

    @Override
    public int d() {
        return position;
    }

    @Override
    public String e() {
        return value;
    }

    @Override
    public Boolean f() {
        return flag;
    }

    /**
     * b is overloaded: the Boolean form stores flag, and the String form stores value.
     */
    @Override
    public void b(Boolean flag) {
        this.flag = flag;
    }

    @Override
    public void b(String value) {
        this.value = value;
    }
}
