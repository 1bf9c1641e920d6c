package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.ae;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Setters and getters delegate to the overridden c, d and e methods, so each field is written and
 * read in one place.
 */
public class Event extends RealmObject implements ae, Serializable {

    private int id;
    private String title;
    private String image;

    @Override
    public void storeId(int id) {
        this.id = id;
    }

    @Override
    public int c() {
        return id;
    }

    /**
     * This overload of d stores the image, while c(String) stores the title.
     */
    @Override
    public void d(String image) {
        this.image = image;
    }

    @Override
    public String d() {
        return title;
    }

    @Override
    public void c(String title) {
        this.title = title;
    }

    @Override
    public String e() {
        return image;
    }

    public void setId(int id) {
        storeId(id);
    }

    public void setTitle(String title) {
        c(title);
    }

    public void setImage(String image){
        d(image);
    }

    public String getTitle(){
        return d();
    }

    public String getImage(){
        return e();
    }

}
