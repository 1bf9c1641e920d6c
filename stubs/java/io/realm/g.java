// Stand-in for Realm's generated accessor interface of Evento.
package io.realm;

public interface g {
    int f();
    void f(String title);
    String g();
    void g(String description);
    String h();
    void h(String date);
    String i();
    void i(String address);
    String j();
    void j(String image);
    String k();
    void storeOrder(int order);
}
