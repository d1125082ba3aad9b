package com.peltatix.beisbolvenezuela.model;

import java.util.List;

/**
 * Runs by inning of each team, as text, first inning first.
 */
public class Pizarra {

    private List<String> box_away;
    private List<String> box_home;

    public List<String> getBox_away() {
        return box_away;
    }

    public void setBox_away(List<String> box_away) {
        this.box_away = box_away;
    }

    public List<String> getBox_home() {
        return box_home;
    }

    public void setBox_home(List<String> box_home) {
        this.box_home = box_home;
    }
}
