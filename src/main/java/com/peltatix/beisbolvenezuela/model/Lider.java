/*
 * A plain data holder for one leaders row: player and team identity, the category tipo, and the
 * batting and pitching stats the server returned, all as Strings except logoId. The eleven stats a
 * tipo can select each have a getter, and so do the fields LideresAdapter shows. The other stats
 * and team fields are set but read by no getter. Before a setter runs, each String field is null
 * and logoId is 0.
 */
package com.peltatix.beisbolvenezuela.model;

/**
 * One leader row. tipo names the category the row was loaded for (H, R, RBI, AVG, HR, SB, ERA,
 * SV, W, L, SO); every stat is kept as the text the server sent.
 */
public class Lider {

    /**
     * Shown after the team name in the row, as "team - pos".
     */
    private String pos;
    /**
     * Appended as is to the player photo address, so it must be the bare id text.
     */
    private String playerId;
    private String nameDisplayFirstLast;
    private String teamId;
    private String teamName;
    private String teamAbbrev;
    /**
     * Must match one of the labels in LideresAdapter.valor exactly, in case too, or the row's
     * value shows empty.
     */
    private String tipo;
    private String g;
    private String ab;
    private String r;
    private String h;
    private String doble;
    private String triple;
    private String hr;
    private String rbi;
    private String bb;
    private String so;
    private String sb;
    private String tb;
    /**
     * Kept as the server's text, so a value like ".312" is shown without reformatting.
     */
    private String avg;
    private String slg;
    private String w;
    private String l;
    /**
     * Like avg, a text rate such as "2.45" that is shown without parsing.
     */
    private String era;
    private String gs;
    private String sv;
    private String ip;
    private String er;
    private String whip;
    /**
     * The only numeric field.
     */
    private int logoId;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getNameDisplayFirstLast() {
        return nameDisplayFirstLast;
    }

    public void setNameDisplayFirstLast(String nameDisplayFirstLast) {
        this.nameDisplayFirstLast = nameDisplayFirstLast;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamAbbrev(String teamAbbrev) {
        this.teamAbbrev = teamAbbrev;
    }

    public String getTipo() {
        return tipo;
    }

    /**
     * The same Lider holds every stat, and tipo alone decides which one is displayed.
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setDoble(String doble) {
        this.doble = doble;
    }

    public void setTriple(String triple) {
        this.triple = triple;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getRbi() {
        return rbi;
    }

    public void setRbi(String rbi) {
        this.rbi = rbi;
    }

    public void setBb(String bb) {
        this.bb = bb;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getSb() {
        return sb;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public void setSlg(String slg) {
        this.slg = slg;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getEra() {
        return era;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public void setWhip(String whip) {
        this.whip = whip;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }
}
