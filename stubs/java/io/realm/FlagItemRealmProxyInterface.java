// Stand-in for Realm's generated accessor interface of FlagItem.
package io.realm;

public interface FlagItemRealmProxyInterface {
    int realmGet$position();
    String realmGet$value();
    Boolean realmGet$flag();
    void realmSet$flag(Boolean flag);
    void realmSet$value(String value);
    void realmSet$position(int position);
}
