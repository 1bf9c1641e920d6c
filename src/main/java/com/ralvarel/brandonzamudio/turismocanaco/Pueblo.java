package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Town record. Accessors delegate to short-named overrides, so the field each one touches follows
 * their bodies: e(String) title, f(String) state, g(String) description, h(String) image.
 */
public class Pueblo extends RealmObject implements io.realm.q, Serializable {
    private String title;
    private String image;
    private String state;
    private String description;
    private double latitude;
    private double longitude;
    private int rank;

    public String getTitle() {
        return h();
    }

    public void setTitle(String title) {
        e(title);
    }

    public void setLatitude(double latitude) {
        c(latitude);
    }

    public void setRank(int rank) {
        storeRank(rank);
    }

    public String getState() {
        return i();
    }

    public void setState(String state) {
        f(state);
    }

    public void setLongitude(double longitude) {
        d(longitude);
    }

    @Override
    public void storeRank(int rank) {
        this.rank = rank;
    }

    public String getDescription() {
        return j();
    }

    public void setDescription(String description) {
        g(description);
    }

    public String getImage() {
        return k();
    }

    public void setImage(String image) {
        h(image);
    }

    public double getLatitude() {
        return l();
    }

    public double getLongitude() {
        return m();
    }

    @Override
    public void c(double latitud) {
        this.latitude = latitud;
    }

    @Override
    public void d(double longitud) {
        this.longitude = longitud;
    }

    @Override
    public void e(String title) {
        this.title = title;
    }

    @Override
    public void f(String state) {
        this.state = state;
    }

    /**
     * g() returns rank, while g(String) writes description. rank is read only through this method.
     */
    @Override
    public int g() {
        return rank;
    }

    @Override
    public void g(String description) {
        this.description = description;
    }

    /**
     * h() reads title but h(String) writes image, which setImage depends on.
     */
    @Override
    public String h() {
        return title;
    }

    @Override
    public void h(String image) {
        this.image = image;
    }

    @Override
    public String i() {
        return state;
    }

    @Override
    public String j() {
        return description;
    }

    @Override
    public String k() {
        return image;
    }

    @Override
    public double l() {
        return latitude;
    }

    @Override
    public double m() {
        return longitude;
    }
}
