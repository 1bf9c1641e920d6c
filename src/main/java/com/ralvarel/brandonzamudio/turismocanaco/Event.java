/*
 * Holds one event's id, title and image file name as an object Realm can store that is also
 * Serializable. The public setters and getters never touch the fields directly but go through the
 * realmGet$ and realmSet$ accessors. A Realm-managed proxy that overrides those accessors can then
 * serve the values from the database, while an unmanaged Event just uses its own fields.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.EventRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class Event extends RealmObject implements EventRealmProxyInterface, Serializable {

    private int id;
    private String title;
    private String image;

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setImage(String image){
        realmSet$image(image);
    }

    public String getTitle(){
        return realmGet$title();
    }

    public String getImage(){
        return realmGet$image();
    }

}
