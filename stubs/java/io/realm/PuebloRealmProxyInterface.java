// Stand-in for Realm's generated accessor interface of Pueblo.
package io.realm;

public interface PuebloRealmProxyInterface {
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
    void realmSet$title(String title);
    void realmSet$state(String state);
    int realmGet$rank();
    void realmSet$description(String description);
    String realmGet$title();
    void realmSet$image(String image);
    String realmGet$state();
    String realmGet$description();
    String realmGet$image();
    double realmGet$latitude();
    double realmGet$longitude();
    void realmSet$rank(int rank);
}
