/*
 * Plain data holder for one pitcher: an id, a name, an earned-run average kept as text, and two
 * counts. Each getter returns what its setter last stored, and nothing is checked or computed.
 */
package com.peltatix.beisbolvenezuela.model;

/**
 * A pitcher shown in the game summary. On the save card, win holds the saves.
 */
public class Pitcher {

    private int id;
    private String nombre;
    /**
     * Kept as a String, so the average shows with the digits it was set with, such as "3.00".
     */
    private String era;
    private int win;
    private int lose;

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

    public String getEra() {
        return era;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getLose() {
        return lose;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }
}
