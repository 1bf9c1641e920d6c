/*
 * Realm-persisted, Serializable record with a title, an image file name, a videoId, a description,
 * coordinates and an integer id. PuebloAdapter passes it as an Intent extra. Public accessors
 * delegate to realmGet$ and realmSet$ methods, and only those methods touch the fields. id is
 * written by setId and read only through realmGet$id.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Town record.
 */
public class Pueblo extends RealmObject implements io.realm.PuebloRealmProxyInterface, Serializable {
    private String title;
    /**
     * File name only; PuebloAdapter joins it to the remote towns folder.
     */
    private String image;
    /**
     * Stored and returned as given; nothing here checks its format.
     */
    private String videoId;
    private String description;
    /**
     * Primitive doubles default to 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * Reads 0 until setId is called.
     */
    private int id;

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getVideoId() {
        return realmGet$videoId();
    }

    public void setVideoId(String videoId) {
        realmSet$videoId(videoId);
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    /**
     * Assigns the field directly; it is the only writer of id.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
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

    /**
     * Returns the primitive directly, so it never yields null, unlike Lugar's boxed getLatitude.
     */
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
    public void realmSet$videoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The sole reader of id in this class.
     */
    @Override
    public int realmGet$id() {
        return id;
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
    public String realmGet$videoId() {
        return videoId;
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
