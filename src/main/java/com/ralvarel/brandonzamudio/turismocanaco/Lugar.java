/*
 * Place record persisted by Realm and Serializable so LugarAdapter can send it as an Intent extra.
 * It holds the strings descripcion, descripcionCorta, title, horario, direccion and categoria, an
 * image file name, and contact strings. It also holds latitude and longitude as doubles and the
 * integers id, idRuta and orden. Every public getter and setter is a single call to a realmGet$ or
 * realmSet$ override, and only those overrides touch the fields. There are two separate phone-like
 * fields: telefono has a normal setter and getter, while phone is assigned only through
 * realmSet$phone.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Place record.
 */
public class Lugar extends RealmObject implements io.realm.LugarRealmProxyInterface, Serializable {
    private String descripcion;
    private String title;
    /**
     * File name only; LugarAdapter joins it to the remote places folder.
     */
    private String image;
    private String horario;
    private String phone;
    private String direccion;
    private String categoria;
    /**
     * id, idRuta and orden read as 0 until set.
     */
    private int id;
    private String descripcionCorta;
    /**
     * Primitive doubles default to 0.0, so an unset coordinate reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private int idRuta;
    private int orden;
    /**
     * Independent of phone: setting one never changes the other.
     */
    private String telefono;
    /**
     * sitioWeb and correo are stored as given, with no format check here.
     */
    private String sitioWeb;
    private String correo;

    /**
     * Each of the sixteen fields has both a realmGet$ and a realmSet$ override in this class,
     * declared in mixed order. Each override only reads or assigns its field.
     */
    @Override
    public String realmGet$categoria() {
        return categoria;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$telefono() {
        return telefono;
    }

    @Override
    public String realmGet$correo() {
        return correo;
    }

    @Override
    public String realmGet$sitioWeb() {
        return sitioWeb;
    }

    /**
     * Public accessors follow, interleaved; each is a one-line delegation, so their behaviour
     * changes only if the overrides do.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getIdRuta() {
        return realmGet$idRuta();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public void setIdRuta(int idRuta) {
        realmSet$idRuta(idRuta);
    }

    public void setDescripcionCorta(String descripcionCorta) {
        realmSet$descripcionCorta(descripcionCorta);
    }

    public int getOrden() {
        return realmGet$orden();
    }

    public void setOrden(int orden) {
        realmSet$orden(orden);
    }

    public void setDescripcion(String descripcion) {
        realmSet$descripcion(descripcion);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getDescripcionCorta() {
        return realmGet$descripcionCorta();
    }

    public void setHorario(String horario) {
        realmSet$horario(horario);
    }

    public String getDescripcion() {
        return realmGet$descripcion();
    }

    public void setDireccion(String direccion) {
        realmSet$direccion(direccion);
    }

    /**
     * After only setTelefono("123"), this still returns null because that call writes telefono,
     * not phone.
     */
    public String getPhone() {
        return realmGet$phone();
    }

    public void setCategoria(String categoria) {
        realmSet$categoria(categoria);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setTelefono(String telefono) {
        realmSet$telefono(telefono);
    }

    public String getHorario() {
        return realmGet$horario();
    }

    public void setSitioWeb(String sitioWeb) {
        realmSet$sitioWeb(sitioWeb);
    }

    public String getDireccion() {
        return realmGet$direccion();
    }

    public void setCorreo(String correo) {
        realmSet$correo(correo);
    }

    public String getCategoria() {
        return realmGet$categoria();
    }

    /**
     * Boxes the primitive into a new Double reference on each call. Two results must be compared
     * with equals or after unboxing, since == on Double objects compares identity.
     */
    public Double getLatitude() {
        return realmGet$latitude();
    }

    /**
     * Boxed the same way as getLatitude.
     */
    public Double getLongitude() {
        return realmGet$longitude();
    }

    public String getTelefono() {
        return realmGet$telefono();
    }

    public String getSitioWeb() {
        return realmGet$sitioWeb();
    }

    public String getCorreo() {
        return realmGet$correo();
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$idRuta(int idRuta) {
        this.idRuta = idRuta;
    }

    @Override
    public void realmSet$orden(int orden) {
        this.orden = orden;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$descripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @Override
    public void realmSet$descripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    /**
     * phone is written only here and read back through realmGet$phone() by getPhone.
     */
    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$horario(String horario) {
        this.horario = horario;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$direccion(String direccion) {
        this.direccion = direccion;
    }

    @Override
    public int realmGet$idRuta() {
        return idRuta;
    }

    @Override
    public void realmSet$categoria(String categoria) {
        this.categoria = categoria;
    }

    @Override
    public int realmGet$orden() {
        return orden;
    }

    @Override
    public void realmSet$telefono(String telefono) {
        this.telefono = telefono;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$correo(String correo) {
        this.correo = correo;
    }

    @Override
    public String realmGet$descripcion() {
        return descripcion;
    }

    @Override
    public void realmSet$sitioWeb(String sitioWeb) {
        this.sitioWeb = sitioWeb;
    }

    @Override
    public String realmGet$descripcionCorta() {
        return descripcionCorta;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$horario() {
        return horario;
    }

    @Override
    public String realmGet$direccion() {
        return direccion;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
