/*
 * Holds the id, name and batting average of the current batter. The average is kept as text, so a
 * value like ".300" keeps its leading point.
 */
package com.peltatix.beisbolvenezuela.model;

/**
 * The batter at the plate in a live game.
 */
public class Bateador {

    private int id;
    private String nombre;
    private String avg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }
}
