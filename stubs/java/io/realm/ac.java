// Stand-in for Realm's generated accessor interface of Ruta.
package io.realm;

public interface ac {
    void d(int count);
    void e(String title);
    int f();
    void f(String description);
    String g();
    void g(String image);
    String h();
    void h(String url);
    String i();
    String j();
    int k();
    void storeOrder(int order);
}
