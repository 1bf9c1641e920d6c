/*
 * Carries one tip's id, title, description and image file name as a plain Serializable bean, so a
 * whole Tip can travel in an Intent extra, as TipAdapter does when a row is tapped.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import java.io.Serializable;

public class Tip implements Serializable {

    int id;
    private String title,description,image;


    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


}
