// Stand-in for Realm's generated accessor interface of Event.
package io.realm;

public interface EventRealmProxyInterface {
    int realmGet$id();
    void realmSet$image(String image);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$image();
    void realmSet$id(int id);
}
