package com.peltatix.beisbolvenezuela.model;

import java.util.Comparator;

/**
 * Orders games by their section (orden_partido), lowest first. Collections.sort is stable, so
 * games keep their order inside a section.
 */
public class PartidoComparator implements Comparator<Partido> {

    @Override
    public int compare(Partido partido1, Partido partido2) {
        return Integer.compare(partido1.getOrden_partido(), partido2.getOrden_partido());
    }
}
