package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Public accessors route through the short-named overrides below, so the bodies decide which field
 * is touched: g(String) stores description, i(String) address, j(String) image.
 */
public class Evento extends RealmObject implements io.realm.g, Serializable {
    private String title;
    private String description;
    private String date;
    private String address;
    private String image;
    private int order;

    public int getOrder() {
        return f();
    }

    public void setOrder(int order) {
        storeOrder(order);
    }

    public void setTitle(String title) {
        f(title);
    }

    public String getTitle() {
        return g();
    }

    public void setDescription(String descripcion) {
        g(descripcion);
    }

    /**
     * The getters cross names: getDate reads i(), getAddress j() and getImage k(). Description is
     * read only through h().
     */
    public String getDate() {
        return i();
    }

    public void setDate(String date) {
        h(date);
    }

    public String getAddress() {
        return j();
    }

    public void setAddress(String address) {
        i(address);
    }

    public String getImage() {
        return k();
    }

    public void setImage(String image) {
        j(image);
    }

    @Override
    public int f() {
        return order;
    }

    @Override
    public void f(String title) {
        this.title = title;
    }

    @Override
    public String g() {
        return title;
    }

    @Override
    public void g(String titulo) {
        this.description = titulo;
    }

    @Override
    public String h() {
        return description;
    }

    @Override
    public void h(String date) {
        this.date = date;
    }

    @Override
    public String i() {
        return date;
    }

    @Override
    public void i(String address) {
        this.address = address;
    }

    @Override
    public String j() {
        return address;
    }

    @Override
    public void j(String address) {
        this.image = address;
    }

    @Override
    public String k() {
        return image;
    }

    @Override
    public void storeOrder(int order) {
        this.order = order;
    }
}
