/*
 * A plain holder for one box-score line: the player's name and position, seven column values kept
 * as text, and the group the line belongs to. It has only getters and setters and checks nothing.
 */
package com.peltatix.beisbolvenezuela.model;

/**
 * One box-score row. atr1..atr7 are the columns: for batters VB, C, H, CI, BB, K, AVG; for
 * pitchers IP, H, C, CL, K, BB, ERA. header_id 1 is the Bateadores group and 0 Pitchers.
 */
public class Alineacion {

    private int id;
    /**
     * Decides how the atr columns read. For example, atr1 is innings pitched when this is 0 and at
     * bats when it is 1, so read the group before reading any column.
     */
    private int header_id;
    /**
     * The group's title text, shown with the lines that share header_id.
     */
    private String header;
    private String nombre;
    private String posicion;
    /**
     * All columns are Strings, so values such as "6.2" or ".275" keep the exact text received.
     */
    private String atr1;
    private String atr2;
    private String atr3;
    private String atr4;
    private String atr5;
    private String atr6;
    /**
     * atr7 is the rate column, AVG for batters and ERA for pitchers.
     */
    private String atr7;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeader_id() {
        return header_id;
    }

    public void setHeader_id(int header_id) {
        this.header_id = header_id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public String getAtr1() {
        return atr1;
    }

    public void setAtr1(String atr1) {
        this.atr1 = atr1;
    }

    public String getAtr2() {
        return atr2;
    }

    public void setAtr2(String atr2) {
        this.atr2 = atr2;
    }

    public String getAtr3() {
        return atr3;
    }

    public void setAtr3(String atr3) {
        this.atr3 = atr3;
    }

    public String getAtr4() {
        return atr4;
    }

    public void setAtr4(String atr4) {
        this.atr4 = atr4;
    }

    public String getAtr5() {
        return atr5;
    }

    public void setAtr5(String atr5) {
        this.atr5 = atr5;
    }

    public String getAtr6() {
        return atr6;
    }

    public void setAtr6(String atr6) {
        this.atr6 = atr6;
    }

    public String getAtr7() {
        return atr7;
    }

    public void setAtr7(String atr7) {
        this.atr7 = atr7;
    }
}
