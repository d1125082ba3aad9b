/*
 * Lists one team's box score for a sticky-header list. Each row shows the player name, with a
 * batter's position, and seven stat columns. Each header shows its group name and the column
 * titles picked by header_id.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.model.Alineacion;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * One team's box score (AlineacionesFragment): a row per player and TOTAL, under a sticky header
 * per group. header_id 1 is Bateadores (VB C H CI BB K AVG), 0 is Pitchers (IP H C CL K BB ERA),
 * in the order AlineacionesFragment fills atr1..atr7.
 */
public class AlineacionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Column views in atr1..atr7 order. Both header string arrays must have at least seven
     * entries.
     */
    private static final int COLUMNAS[] = {R.id.row_atr1, R.id.row_atr2, R.id.row_atr3,
            R.id.row_atr4, R.id.row_atr5, R.id.row_atr6, R.id.row_atr7};

    private Context context;
    private List<Alineacion> alineacion;
    private LayoutInflater inflater;

    public AlineacionAdapter(Context context, List<Alineacion> alineacion) {
        this.context = context;
        this.alineacion = alineacion;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return alineacion.size();
    }

    @Override
    public Object getItem(int position) {
        return alineacion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every field is set again below, so no value stays from an
        // earlier player.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_alineacion, parent, false);
        Alineacion jugador = alineacion.get(position);

        // Batters carry their position; pitchers and TOTAL rows have none.
        String nombre = jugador.getNombre();
        // Rows whose position is null show only the name.
        if (jugador.getPosicion() != null)
            nombre += " " + jugador.getPosicion();
        ((TextView) convertView.findViewById(R.id.row_nombre)).setText(nombre);

        String valores[] = {jugador.getAtr1(), jugador.getAtr2(), jugador.getAtr3(),
                jugador.getAtr4(), jugador.getAtr5(), jugador.getAtr6(), jugador.getAtr7()};
        for (int i = 0; i < COLUMNAS.length; i++)
            ((TextView) convertView.findViewById(COLUMNAS[i])).setText(valores[i]);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_alineacion_header, parent, false);
        Alineacion jugador = alineacion.get(position);

        ((TextView) convertView.findViewById(R.id.row_nombre)).setText(jugador.getHeader());
        // Any header_id other than 1 takes the pitcher column titles.
        String titulos[] = context.getResources().getStringArray(
                jugador.getHeader_id() == 1 ? R.array.row_columnas_bateadores : R.array.row_columnas_pitchers);
        for (int i = 0; i < COLUMNAS.length; i++)
            ((TextView) convertView.findViewById(COLUMNAS[i])).setText(titulos[i]);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The list draws a new header where this id changes from the row before, so each group's
        // rows must stay together.
        return alineacion.get(position).getHeader_id();
    }
}
