/*
 * Lists the season calendar for a sticky-header list, with each day's games under a header. Each
 * row shows the two teams and logos. The game's status code decides whether the score, the start
 * time or a state label shows. A code in none of the lists shows neither score, time nor label.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.model.Partido;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The season calendar (CalendarioFragment): one row per game under a sticky header per day.
 * The status codes are the ones CalendarioFragment reads: scheduled games show their start time,
 * live ones the score and inning, finished ones the score.
 */
public class CalendarioAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Only codes in EN_JUEGO and FINALIZADOS show a score, and only PROGRAMADOS shows a start
     * time.
     */
    private static final List<String> PROGRAMADOS = Arrays.asList("S", "P", "PW", "PR");
    private static final List<String> EN_JUEGO = Arrays.asList("I", "IP", "IR");
    private static final List<String> FINALIZADOS = Arrays.asList("F", "O", "FR", "FP");
    private static final List<String> POSPUESTOS = Arrays.asList("DP", "DR");
    private static final List<String> SUSPENDIDOS = Arrays.asList("UR");

    private Context context;
    private List<Partido> partidos;
    private LayoutInflater inflater;
    /**
     * Locale.US keeps the AM/PM marker in English; the time itself uses the device's time zone.
     */
    private DateFormat formato_hora = new SimpleDateFormat("hh:mm aa", Locale.US);

    public CalendarioAdapter(Context context, List<Partido> partidos) {
        this.context = context;
        this.partidos = partidos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return partidos.size();
    }

    @Override
    public Object getItem(int position) {
        return partidos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_partido, parent, false);
            // The calendar has day headers and no live box.
            convertView.findViewById(R.id.row_seccion).setVisibility(View.GONE);
            convertView.findViewById(R.id.row_en_vivo).setVisibility(View.GONE);
        }
        Partido partido = partidos.get(position);

        ((TextView) convertView.findViewById(R.id.row_equipo_visitante)).setText(partido.getEquipo_visitante());
        ((TextView) convertView.findViewById(R.id.row_equipo_casa)).setText(partido.getEquipo_casa());
        ponerImagen((ImageView) convertView.findViewById(R.id.row_logo_visita), partido.getLogo_visita());
        ponerImagen((ImageView) convertView.findViewById(R.id.row_logo_casa), partido.getLogo_casa());

        TextView run_visitante = (TextView) convertView.findViewById(R.id.row_run_visitante);
        TextView run_casa = (TextView) convertView.findViewById(R.id.row_run_casa);
        TextView hora = (TextView) convertView.findViewById(R.id.row_hora);
        TextView estado = (TextView) convertView.findViewById(R.id.row_estado);

        String codigo = partido.getEstado();
        boolean con_marcador = EN_JUEGO.contains(codigo) || FINALIZADOS.contains(codigo);
        // The runs are always set, and INVISIBLE rather than GONE keeps their space so the team
        // names stay aligned between rows.
        run_visitante.setText(partido.getRun_visitante() + "");
        run_casa.setText(partido.getRun_casa() + "");
        run_visitante.setVisibility(con_marcador ? View.VISIBLE : View.INVISIBLE);
        run_casa.setVisibility(con_marcador ? View.VISIBLE : View.INVISIBLE);

        if (PROGRAMADOS.contains(codigo)) {
            hora.setText(formato_hora.format(partido.getFecha_partido()));
            hora.setVisibility(View.VISIBLE);
        } else {
            hora.setVisibility(View.GONE);
        }

        String etiqueta = "";
        // Checked in this order, so an in-progress code shows the inning, for example "row_inning"
        // filled with the game's inning.
        if (EN_JUEGO.contains(codigo))
            etiqueta = context.getString(R.string.row_inning, partido.getInning());
        else if (FINALIZADOS.contains(codigo))
            etiqueta = context.getString(R.string.row_final);
        else if (POSPUESTOS.contains(codigo))
            etiqueta = context.getString(R.string.row_pospuesto);
        else if (SUSPENDIDOS.contains(codigo))
            etiqueta = context.getString(R.string.row_suspendido);
        estado.setText(etiqueta);
        estado.setVisibility(etiqueta.isEmpty() ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * The day title ("EEE, MMM dd") CalendarioFragment stored on the game.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_header, parent, false);
        ((TextView) convertView.findViewById(R.id.row_titulo)).setText(partidos.get(position).getHeader());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id groups the games of one day; games of the same day must be next to each
        // other.
        return partidos.get(position).getHeader_id();
    }

    private void ponerImagen(ImageView imagen, int id) {
        // A 0 id clears the image so a recycled row does not keep another game's logo.
        if (id != 0)
            imagen.setImageResource(id);
        else
            imagen.setImageDrawable(null);
    }
}
