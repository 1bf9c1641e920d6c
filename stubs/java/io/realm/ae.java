// Stand-in for Realm's generated accessor interface of Event.
package io.realm;

public interface ae {
    int c();
    void d(String image);
    String d();
    void c(String title);
    String e();
    void storeId(int id);
}
