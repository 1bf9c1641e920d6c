/*
 * Event record stored by Realm and made Serializable so EventosAdapter can put it in an Intent
 * extra. Each public getter and setter delegates to the matching realmGet$ or realmSet$ method of
 * the proxy interface instead of using the field. Those interface methods are the only code that
 * reads or writes the fields. It holds title, description, date and address as strings, an image
 * file name and an integer order.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

public class Evento extends RealmObject implements io.realm.EventoRealmProxyInterface, Serializable {
    private String title;
    private String description;
    /**
     * Kept as free text; nothing here parses or checks it.
     */
    private String date;
    private String address;
    /**
     * File name only; EventosAdapter prefixes the remote events folder.
     */
    private String image;
    /**
     * Primitive int, so it reads 0 until setOrder is called.
     */
    private int order;

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * The parameter is named differently but its value lands in description.
     */
    public void setDescription(String descripcion) {
        realmSet$description(descripcion);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    /**
     * The interface overrides below read or write their field directly with no checks, so null
     * strings pass through unchanged.
     */
    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }
}
