/*
 * A Serializable game record holding the team names and ids, the logos, the runs, hits and errors
 * line, the live state (inning, half-inning arrow, bases picture, outs, balls, strikes), the
 * venue, and grouping data for the games list. Identity rests on the numeric id alone, through
 * equals and hashCode, so lists and hash collections match games by id. int fields start at 0, the
 * boolean at false and the others at null until their setters run.
 */
package com.peltatix.beisbolvenezuela.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One game. It travels as the Intent extra "detalle" and the Fragment argument "partido", so
 * every field must be serializable. Two games are the same game when their ids match.
 */
public class Partido implements Serializable {

    /**
     * The only field used by equals and hashCode. Changing it while the object is in a HashSet or
     * HashMap makes the object impossible to find there.
     */
    private int id;
    private String url;
    private String tipo_juego;
    private String estado;
    private String hora;
    /**
     * getFecha_partido returns this same Date object, so changing it through a caller changes the
     * game too.
     */
    private Date fecha_partido;
    private String equipo_casa;
    private String equipo_visitante;
    /**
     * Team ids are Strings, unlike the int id of the game itself.
     */
    private String casa_id;
    private String visitante_id;
    /**
     * Drawable resource ids for the two team logos.
     */
    private int logo_casa;
    private int logo_visita;
    /**
     * The runs, hits and errors line for home and visitor, each 0 until it is set.
     */
    private int run_casa;
    private int run_visitante;
    private int hit_casa;
    private int hit_visitante;
    private int error_casa;
    private int error_visitante;
    /**
     * Set only: no getter reads these counts.
     */
    private int ganados_casa;
    private int ganados_visita;
    private int inning;
    /** Drawable id of the half-inning arrow (alto or bajo). */
    private int top_inning;
    /** Drawable id of the occupied-bases picture (base0..base7). */
    private int bases;
    /**
     * Live count of the current at-bat, shown together with inning, top_inning and bases.
     */
    private int outs;
    private int balls;
    private int strikes;
    private String estadio;
    private String lugar;
    /** Section of the games list: 1 LVBP, 2 MLB, 3 Serie del Caribe, 4 MLB Spring Training. */
    private int orden_partido;
    /** True on the first game of its section, which shows the section title. */
    private boolean header_principal;
    /**
     * header_id and header group games under a section title in the games list.
     */
    private int header_id;
    private String header;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTipo_juego(String tipo_juego) {
        this.tipo_juego = tipo_juego;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public Date getFecha_partido() {
        return fecha_partido;
    }

    public void setFecha_partido(Date fecha_partido) {
        this.fecha_partido = fecha_partido;
    }

    public String getEquipo_casa() {
        return equipo_casa;
    }

    public void setEquipo_casa(String equipo_casa) {
        this.equipo_casa = equipo_casa;
    }

    public String getEquipo_visitante() {
        return equipo_visitante;
    }

    public void setEquipo_visitante(String equipo_visitante) {
        this.equipo_visitante = equipo_visitante;
    }

    public String getCasa_id() {
        return casa_id;
    }

    public void setCasa_id(String casa_id) {
        this.casa_id = casa_id;
    }

    public String getVisitante_id() {
        return visitante_id;
    }

    public void setVisitante_id(String visitante_id) {
        this.visitante_id = visitante_id;
    }

    public int getLogo_casa() {
        return logo_casa;
    }

    public void setLogo_casa(int logo_casa) {
        this.logo_casa = logo_casa;
    }

    public int getLogo_visita() {
        return logo_visita;
    }

    public void setLogo_visita(int logo_visita) {
        this.logo_visita = logo_visita;
    }

    public int getRun_casa() {
        return run_casa;
    }

    public void setRun_casa(int run_casa) {
        this.run_casa = run_casa;
    }

    public int getRun_visitante() {
        return run_visitante;
    }

    public void setRun_visitante(int run_visitante) {
        this.run_visitante = run_visitante;
    }

    public int getHit_casa() {
        return hit_casa;
    }

    public void setHit_casa(int hit_casa) {
        this.hit_casa = hit_casa;
    }

    public int getHit_visitante() {
        return hit_visitante;
    }

    public void setHit_visitante(int hit_visitante) {
        this.hit_visitante = hit_visitante;
    }

    public int getError_casa() {
        return error_casa;
    }

    public void setError_casa(int error_casa) {
        this.error_casa = error_casa;
    }

    public int getError_visitante() {
        return error_visitante;
    }

    public void setError_visitante(int error_visitante) {
        this.error_visitante = error_visitante;
    }

    public void setGanados_casa(int ganados_casa) {
        this.ganados_casa = ganados_casa;
    }

    public void setGanados_visita(int ganados_visita) {
        this.ganados_visita = ganados_visita;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getTop_inning() {
        return top_inning;
    }

    public void setTop_inning(int top_inning) {
        this.top_inning = top_inning;
    }

    public int getBases() {
        return bases;
    }

    public void setBases(int bases) {
        this.bases = bases;
    }

    public int getOuts() {
        return outs;
    }

    public void setOuts(int outs) {
        this.outs = outs;
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public int getStrikes() {
        return strikes;
    }

    public void setStrikes(int strikes) {
        this.strikes = strikes;
    }

    public String getEstadio() {
        return estadio;
    }

    public void setEstadio(String estadio) {
        this.estadio = estadio;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public int getOrden_partido() {
        return orden_partido;
    }

    public void setOrden_partido(int orden_partido) {
        this.orden_partido = orden_partido;
    }

    public boolean isHeader_principal() {
        return header_principal;
    }

    public void setHeader_principal(boolean header_principal) {
        this.header_principal = header_principal;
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

    /**
     * HomeFragment calls indexOf to skip a game it already holds, so the game id alone decides.
     */
    @Override
    public boolean equals(Object o) {
        // A game is always equal to itself, which skips the type check and the id comparison.
        if (this == o)
            return true;
        // instanceof is false for null and for other types, so neither throws. Subclasses of
        // Partido still pass.
        if (!(o instanceof Partido))
            return false;
        // Only ids are compared. For example, two objects with id 42 but different estado or runs
        // are equal, so indexOf finds the copy already held.
        return id == ((Partido) o).id;
    }

    @Override
    public int hashCode() {
        // Returns the id so that equal games have equal hashes, keeping HashMap and HashSet
        // consistent with equals. For example, id 42 hashes to 42.
        return id;
    }
}
