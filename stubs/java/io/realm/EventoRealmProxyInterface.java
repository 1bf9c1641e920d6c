// Stand-in for Realm's generated accessor interface of Evento.
package io.realm;

public interface EventoRealmProxyInterface {
    int realmGet$order();
    void realmSet$title(String title);
    String realmGet$title();
    void realmSet$description(String description);
    String realmGet$description();
    void realmSet$date(String date);
    String realmGet$date();
    void realmSet$address(String address);
    String realmGet$address();
    void realmSet$image(String image);
    String realmGet$image();
    void realmSet$order(int order);
}
