// Stand-in for Realm's generated accessor interface of Pueblo.
package io.realm;

public interface PuebloRealmProxyInterface {
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
    void realmSet$title(String title);
    void realmSet$videoId(String videoId);
    int realmGet$id();
    void realmSet$description(String description);
    String realmGet$title();
    void realmSet$image(String image);
    String realmGet$videoId();
    String realmGet$description();
    String realmGet$image();
    double realmGet$latitude();
    double realmGet$longitude();
    void realmSet$id(int id);
}
