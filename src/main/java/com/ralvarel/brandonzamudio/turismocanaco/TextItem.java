package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm needs the public no-argument constructor below.
 */
public class TextItem extends RealmObject implements io.realm.l, Serializable {
    private int position;
    String detail;
    String label;
    public TextItem(){
    }

    /**
     * getDetail reads through f() and getLabel through e().
     */
    public String getDetail() {
        return f();
    }

    public void setDetail(String detail) {
        d(detail);
    }

    public void setPosition(int position) {
        storePosition(position);
    }

    public int getPosition() {
        return d();
    }

    public void setLabel(String label) {
        c(label);
    }
    @Override
    public void storePosition(int position){
        this.position = position;
    }

    public String getLabel() {
        return e();
    }

    @Override
    public void c(String label) {
        this.label = label;
    }

    /**
     * d is overloaded: d() reads position, while d(String) writes detail. c(String) writes label.
     */
    @Override
    public int d() {
        return position;
    }

    @Override
    public void d(String detail) {
        this.detail = detail;
    }

    @Override
    public String e() {
        return label;
    }

    @Override
    public String f() {
        return detail;
    }
}
