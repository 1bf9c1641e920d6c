package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;
import io.realm.ac;

import java.io.Serializable;

/**
 * Route record, Serializable so the adapters can pass it as an Intent extra. Accessors delegate to
 * short-named overrides: d(int) count, e(String) title, f(String) description, g(String) image,
 * h(String) url.
 */
public class Ruta extends RealmObject implements ac, Serializable {
    private String title;
    private String description;
    private String image;
    private String url;
    private int count;
    private int order;

    public int getOrder() {
        return f();
    }

    public void setOrder(int order) {
        storeOrder(order);
    }

    public void setUrl(String url) {
        h(url);
    }

    public String getUrl() {
        return j();
    }

    public void setTitle(String title) {
        e(title);
    }

    public void setCount(int count) {
        d(count);
    }

    public String getTitle() {
        return g();
    }

    public void setDescription(String description) {
        f(description);
    }

    public String getDescription() {
        return h();
    }

    public void setImage(String image) {
        g(image);
    }

    public String getImage() {
        return i();
    }

    @Override
    public void d(int count) {
        this.count = count;
    }

    @Override
    public void e(String title) {
        this.title = title;
    }

    /**
     * f() reads order, while f(String) writes description. count is read only through k().
     */
    @Override
    public int f() {
        return order;
    }

    @Override
    public void f(String description) {
        this.description = description;
    }

    @Override
    public String g() {
        return title;
    }

    @Override
    public void g(String image) {
        this.image = image;
    }

    @Override
    public String h() {
        return description;
    }

    @Override
    public void h(String address) {
        this.url = address;
    }

    @Override
    public String i() {
        return image;
    }

    @Override
    public String j() {
        return url;
    }

    @Override
    public int k() {
        return count;
    }

    @Override
    public void storeOrder(int order) {
        this.order = order;
    }
}
