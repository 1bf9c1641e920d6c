/*
 * Holds a route's title, description, image file name, url, an integer count and an integer id,
 * persisted by Realm. Each public accessor is one call to the matching realmGet$ or realmSet$
 * override, and those overrides alone touch the fields. count is written by setCount and read only
 * through realmGet$count.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;
import io.realm.RutaRealmProxyInterface;

import java.io.Serializable;

/**
 * Route record, Serializable so the adapters can pass it as an Intent extra.
 */
public class Ruta extends RealmObject implements RutaRealmProxyInterface, Serializable {
    private String title;
    private String description;
    /**
     * File name only; both route adapters prefix the remote routes folder.
     */
    private String image;
    /**
     * Stored as a plain string with no checks here.
     */
    private String url;
    /**
     * Primitive int, reading 0 until setCount is called.
     */
    private int count;
    /**
     * Reads 0 until setId is called.
     */
    private int id;

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getImage() {
        return realmGet$image();
    }

    /**
     * Interface overrides follow; each reads or assigns its field with no validation, so nulls
     * pass through.
     */
    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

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
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
