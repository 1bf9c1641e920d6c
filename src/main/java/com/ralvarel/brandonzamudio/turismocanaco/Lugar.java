package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Place record.
 */
public class Lugar extends RealmObject implements io.realm.LugarRealmProxyInterface, Serializable {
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
    public String realmGet$email() {
        return email;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$openingHours() {
        return openingHours;
    }

    @Override
    public String realmGet$webUrl() {
        return webUrl;
    }

    @Override
    public String realmGet$infoExtra() {
        return infoExtra;
    }

    public int getRating() {
        return realmGet$rating();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public void setRating(int rating) {
        realmSet$rating(rating);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getPeopleCount() {
        return realmGet$peopleCount();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public void setPeopleCount(int peopleCount) {
        realmSet$peopleCount(peopleCount);
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public int getPriority() {
        return realmGet$priority();
    }

    public void setPriority(int priority) {
        realmSet$priority(priority);
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setWebsite(String website) {
        realmSet$website(website);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setSchedule(String schedule) {
        realmSet$schedule(schedule);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setOpeningHours(String openingHours) {
        realmSet$openingHours(openingHours);
    }

    public String getWebsite() {
        return realmGet$website();
    }

    public void setExtraInfo(String extraInfo) {
        realmSet$infoExtra(extraInfo);
    }

    public String getSchedule() {
        return realmGet$schedule();
    }

    public void setWebUrl(String webUrl) {
        realmSet$webUrl(webUrl);
    }

    public String getEmail() {
        return realmGet$email();
    }

    /**
     * Returns a boxed Double from the primitive field, so it is never null; an unset coordinate
     * reads as 0.0.
     */
    public Double getLatitude() {
        return realmGet$latitude();
    }

    public Double getLongitude() {
        return realmGet$longitude();
    }

    public String getOpeningHours() {
        return realmGet$openingHours();
    }

    public String getExtraInfo() {
        return realmGet$infoExtra();
    }

    public String getWebUrl() {
        return realmGet$webUrl();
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
    public void realmSet$peopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    @Override
    public void realmSet$priority(int priority) {
        this.priority = priority;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    /**
     * phone is written only here and read back through realmGet$phone() by getPhone.
     */
    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$website(String website) {
        this.website = website;
    }

    @Override
    public int realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$schedule(String schedule) {
        this.schedule = schedule;
    }

    @Override
    public int realmGet$peopleCount() {
        return peopleCount;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public int realmGet$priority() {
        return priority;
    }

    @Override
    public void realmSet$openingHours(String openingHours) {
        this.openingHours = openingHours;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$webUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$infoExtra(String infoExtra) {
        this.infoExtra = infoExtra;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$website() {
        return website;
    }

    @Override
    public String realmGet$schedule() {
        return schedule;
    }

    @Override
    public void realmSet$rating(int rating) {
        this.rating = rating;
    }
}
