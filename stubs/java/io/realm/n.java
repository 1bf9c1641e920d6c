// Stand-in for Realm's generated accessor interface of FlagItem.
package io.realm;

public interface n {
    int d();
    String e();
    Boolean f();
    void b(Boolean flag);
    void b(String value);
    void storePosition(int position);
}
