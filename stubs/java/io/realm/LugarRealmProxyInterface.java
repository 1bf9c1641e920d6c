// Stand-in for Realm's generated accessor interface of Lugar.
package io.realm;

public interface LugarRealmProxyInterface {
    String realmGet$email();
    double realmGet$latitude();
    double realmGet$longitude();
    String realmGet$openingHours();
    String realmGet$webUrl();
    String realmGet$infoExtra();
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
    void realmSet$peopleCount(int peopleCount);
    void realmSet$priority(int priority);
    void realmSet$title(String title);
    void realmSet$category(String category);
    void realmSet$address(String address);
    void realmSet$phone(String phone);
    void realmSet$image(String image);
    void realmSet$website(String website);
    int realmGet$rating();
    void realmSet$schedule(String schedule);
    int realmGet$peopleCount();
    void realmSet$email(String email);
    int realmGet$priority();
    void realmSet$openingHours(String openingHours);
    String realmGet$title();
    void realmSet$webUrl(String webUrl);
    String realmGet$category();
    void realmSet$infoExtra(String infoExtra);
    String realmGet$address();
    String realmGet$phone();
    String realmGet$image();
    String realmGet$website();
    String realmGet$schedule();
    void realmSet$rating(int rating);
}
