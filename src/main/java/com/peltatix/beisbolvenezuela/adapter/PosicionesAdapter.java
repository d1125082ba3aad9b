/*
 * Renders Posicion rows into posiciones_row views for a list, filling five text columns from the
 * row's getters on every call.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.model.Posicion;

import java.util.List;

/**
 * Fills posiciones_row with a row's team, wins, losses, percentage and games back.
 */
public class PosicionesAdapter extends ArrayAdapter<Posicion> {

    public PosicionesAdapter(Context context, List<Posicion> posiciones) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default text view is never used.
        super(context, 0, posiciones);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a layout is inflated only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.posiciones_row, parent, false);
        }
        // Every column is set on every call, so a recycled row never keeps text from the row it
        // showed before.
        Posicion posicion = getItem(position);
        ((TextView) convertView.findViewById(R.id.posicion_equipo)).setText(posicion.getEquipo());
        ((TextView) convertView.findViewById(R.id.posicion_ganados)).setText(posicion.getGanados());
        ((TextView) convertView.findViewById(R.id.posicion_perdidos)).setText(posicion.getPerdidos());
        ((TextView) convertView.findViewById(R.id.posicion_pct)).setText(posicion.getPct());
        ((TextView) convertView.findViewById(R.id.posicion_jd)).setText(posicion.getJd());
        return convertView;
    }
}
