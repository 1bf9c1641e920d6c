// Stand-in for Realm's generated accessor interface of TextItem.
package io.realm;

public interface TextItemRealmProxyInterface {
    void realmSet$label(String label);
    int realmGet$position();
    void realmSet$detail(String detail);
    String realmGet$label();
    String realmGet$detail();
    void realmSet$position(int position);
}
