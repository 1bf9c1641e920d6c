// Stand-in for Realm's generated accessor interface of TextItem.
package io.realm;

public interface l {
    void c(String label);
    int d();
    void d(String detail);
    String e();
    String f();
    void storePosition(int position);
}
