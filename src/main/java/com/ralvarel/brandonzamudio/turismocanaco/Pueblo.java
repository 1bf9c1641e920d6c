package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Town record.
 */
public class Pueblo extends RealmObject implements io.realm.PuebloRealmProxyInterface, Serializable {
    private String title;
    private String image;
    private String state;
    private String description;
    private double latitude;
    private double longitude;
    private int rank;

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }
}
