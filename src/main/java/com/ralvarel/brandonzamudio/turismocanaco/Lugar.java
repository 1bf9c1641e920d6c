package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Place record. Public getters and setters delegate to the short-named overrides, so the field
 * each one touches is fixed by those bodies, not by the method names.
 */
public class Lugar extends RealmObject implements io.realm.j, Serializable {
    private String category;
    private String title;
    private String image;
    private String website;
    private String phone;
    private String schedule;
    private String email;
    /**
     * rating, peopleCount and priority read as 0 until set.
     */
    private int rating;
    private String address;
    private double latitude;
    private double longitude;
    private int peopleCount;
    private int priority;
    private String openingHours;
    private String infoExtra;
    private String webUrl;

    @Override
    public String A() {
        return email;
    }

    @Override
    public double B() {
        return latitude;
    }

    @Override
    public double C() {
        return longitude;
    }

    @Override
    public String D() {
        return openingHours;
    }

    @Override
    public String E() {
        return webUrl;
    }

    @Override
    public String F() {
        return infoExtra;
    }

    public int getRating() {
        return q();
    }

    public void setLatitude(double latitude) {
        c(latitude);
    }

    public void setRating(int rating) {
        storeRating(rating);
    }

    public void setTitle(String title) {
        k(title);
    }

    public int getPeopleCount() {
        return r();
    }

    public void setLongitude(double longitude) {
        d(longitude);
    }

    public void setPeopleCount(int peopleCount) {
        e(peopleCount);
    }

    public void setAddress(String address) {
        m(address);
    }

    public int getPriority() {
        return s();
    }

    public void setPriority(int priority) {
        f(priority);
    }

    public void setCategory(String category) {
        l(category);
    }

    public String getTitle() {
        return t();
    }

    public void setImage(String image) {
        o(image);
    }

    public String getAddress() {
        return v();
    }

    public void setWebsite(String website) {
        p(website);
    }

    public String getCategory() {
        return u();
    }

    public void setSchedule(String schedule) {
        q(schedule);
    }

    public String getPhone() {
        return w();
    }

    public void setEmail(String email) {
        r(email);
    }

    public String getImage() {
        return x();
    }

    public void setOpeningHours(String openingHours) {
        s(openingHours);
    }

    public String getWebsite() {
        return y();
    }

    public void setExtraInfo(String extraInfo) {
        u(extraInfo);
    }

    public String getSchedule() {
        return z();
    }

    public void setWebUrl(String webUrl) {
        t(webUrl);
    }

    public String getEmail() {
        return A();
    }

    /**
     * Returns a boxed Double from the primitive field, so it is never null; an unset coordinate
     * reads as 0.0.
     */
    public Double getLatitude() {
        return B();
    }

    public Double getLongitude() {
        return C();
    }

    public String getOpeningHours() {
        return D();
    }

    public String getExtraInfo() {
        return F();
    }

    public String getWebUrl() {
        return E();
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
    public void e(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    @Override
    public void f(int priority) {
        this.priority = priority;
    }

    @Override
    public void k(String title) {
        this.title = title;
    }

    @Override
    public void l(String category) {
        this.category = category;
    }

    @Override
    public void m(String address) {
        this.address = address;
    }

    /**
     * phone is written only here and read back through w() by getPhone.
     */
    @Override
    public void n(String phone) {
        this.phone = phone;
    }

    @Override
    public void o(String image) {
        this.image = image;
    }

    @Override
    public void p(String website) {
        this.website = website;
    }

    @Override
    public int q() {
        return rating;
    }

    /**
     * One letter, two fields: q() reads rating, while q(String) writes schedule. r, s, t and u
     * pair the same way with peopleCount/email, priority/openingHours, title/webUrl and
     * category/infoExtra.
     */
    @Override
    public void q(String schedule) {
        this.schedule = schedule;
    }

    @Override
    public int r() {
        return peopleCount;
    }

    @Override
    public void r(String email) {
        this.email = email;
    }

    @Override
    public int s() {
        return priority;
    }

    @Override
    public void s(String openingHours) {
        this.openingHours = openingHours;
    }

    @Override
    public String t() {
        return title;
    }

    /**
     * t(String) stores webUrl, not title; setWebUrl relies on this.
     */
    @Override
    public void t(String extra) {
        this.webUrl = extra;
    }

    @Override
    public String u() {
        return category;
    }

    /**
     * u(String) stores infoExtra, which getExtraInfo reads back through F().
     */
    @Override
    public void u(String extra) {
        this.infoExtra = extra;
    }

    @Override
    public String v() {
        return address;
    }

    @Override
    public String w() {
        return phone;
    }

    @Override
    public String x() {
        return image;
    }

    @Override
    public String y() {
        return website;
    }

    @Override
    public String z() {
        return schedule;
    }

    @Override
    public void storeRating(int rating) {
        this.rating = rating;
    }
}
