// Stand-in for Realm's generated accessor interface of Lugar.
package io.realm;

public interface LugarRealmProxyInterface {
    String realmGet$categoria();
    double realmGet$latitude();
    double realmGet$longitude();
    String realmGet$telefono();
    String realmGet$correo();
    String realmGet$sitioWeb();
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
    void realmSet$idRuta(int idRuta);
    void realmSet$orden(int orden);
    void realmSet$title(String title);
    void realmSet$descripcion(String descripcion);
    void realmSet$descripcionCorta(String descripcionCorta);
    void realmSet$phone(String phone);
    void realmSet$image(String image);
    void realmSet$horario(String horario);
    int realmGet$id();
    void realmSet$direccion(String direccion);
    int realmGet$idRuta();
    void realmSet$categoria(String categoria);
    int realmGet$orden();
    void realmSet$telefono(String telefono);
    String realmGet$title();
    void realmSet$correo(String correo);
    String realmGet$descripcion();
    void realmSet$sitioWeb(String sitioWeb);
    String realmGet$descripcionCorta();
    String realmGet$phone();
    String realmGet$image();
    String realmGet$horario();
    String realmGet$direccion();
    void realmSet$id(int id);
}
