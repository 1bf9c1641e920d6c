// Stand-in for Realm's generated accessor interface of Ruta.
package io.realm;

public interface RutaRealmProxyInterface {
    void realmSet$count(int count);
    void realmSet$title(String title);
    int realmGet$id();
    void realmSet$description(String description);
    String realmGet$title();
    void realmSet$image(String image);
    String realmGet$description();
    void realmSet$url(String url);
    String realmGet$image();
    String realmGet$url();
    int realmGet$count();
    void realmSet$id(int id);
}
