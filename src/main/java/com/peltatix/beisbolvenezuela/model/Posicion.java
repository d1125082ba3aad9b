package com.peltatix.beisbolvenezuela.model;

/**
 * One row of a standings table: a team, a league name or the column header.
 */
public class Posicion {

    private String equipo, ganados, perdidos, pct, jd;

    public Posicion(String equipo, String ganados, String perdidos, String pct, String jd) {
        this.equipo = equipo;
        this.ganados = ganados;
        this.perdidos = perdidos;
        this.pct = pct;
        this.jd = jd;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getGanados() {
        return ganados;
    }

    public String getPerdidos() {
        return perdidos;
    }

    public String getPct() {
        return pct;
    }

    public String getJd() {
        return jd;
    }
}
