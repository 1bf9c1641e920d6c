// Stand-in for Realm's generated accessor interface of Lugar.
package io.realm;

public interface j {
    String A();
    double B();
    double C();
    String D();
    String E();
    String F();
    void c(double latitude);
    void d(double longitude);
    void e(int peopleCount);
    void f(int priority);
    void k(String title);
    void l(String category);
    void m(String address);
    void n(String phone);
    void o(String image);
    void p(String website);
    int q();
    void q(String schedule);
    int r();
    void r(String email);
    int s();
    void s(String openingHours);
    String t();
    void t(String webUrl);
    String u();
    void u(String infoExtra);
    String v();
    String w();
    String x();
    String y();
    String z();
    void storeRating(int rating);
}
