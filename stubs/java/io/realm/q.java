// Stand-in for Realm's generated accessor interface of Pueblo.
package io.realm;

public interface q {
    void c(double latitude);
    void d(double longitude);
    void e(String title);
    void f(String state);
    int g();
    void g(String description);
    String h();
    void h(String image);
    String i();
    String j();
    String k();
    double l();
    double m();
    void storeRank(int rank);
}
