package com.peltatix.beisbolvenezuela.model;

/**
 * One settings row. tipo "url" opens url; any other tipo opens the contact mail. imagen is a
 * drawable id, 0 when there is none.
 */
public class Configuracion {

    private String nombre;
    private String descripcion;
    private String url;
    private String tipo;
    private int imagen;

    public Configuracion(String nombre, String descripcion, String url, String tipo, int imagen) {
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.url = url;
        this.tipo = tipo;
        this.imagen = imagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getUrl() {
        return url;
    }

    public String getTipo() {
        return tipo;
    }

    public int getImagen() {
        return imagen;
    }
}
