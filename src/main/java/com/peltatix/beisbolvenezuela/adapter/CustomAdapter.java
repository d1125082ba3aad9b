/*
 * Binds the games of one day to a RecyclerView. The free-text state of each game is sorted into
 * live, finished, delayed or other, which decides whether the score, the live box with inning,
 * bases and count, or a state label with the start time shows. The first game of each section also
 * shows the section title from row_secciones. A tap starts DetalleActivity with the whole Partido.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.activity.DetalleActivity;
import com.peltatix.beisbolvenezuela.model.Partido;

import java.util.List;

/**
 * The games of one day (HomeFragment). Each row shows its section title when it is the first of
 * its section, the two teams, and by state: the score, the live inning, bases and count, or the
 * start time. A tap opens DetalleActivity with the game as extra "detalle".
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.PartidoViewHolder> {

    private Context context;
    private List<Partido> partidos;

    public CustomAdapter(Context context, List<Partido> partidos) {
        this.context = context;
        this.partidos = partidos;
    }

    @Override
    public PartidoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_partido, parent, false);
        return new PartidoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PartidoViewHolder holder, int position) {
        final Partido partido = partidos.get(position);

        // Only the first game of a section carries this flag, so a title shows once per section.
        if (partido.isHeader_principal()) {
            // orden_partido runs from 1 (LVBP) to 4 (MLB Spring Training).
            String secciones[] = context.getResources().getStringArray(R.array.row_secciones);
            // orden_partido picks the title by index; for example 2 reads secciones[1].
            holder.seccion.setText(secciones[partido.getOrden_partido() - 1]);
            holder.seccion.setVisibility(View.VISIBLE);
        } else {
            holder.seccion.setVisibility(View.GONE);
        }

        holder.equipo_visitante.setText(partido.getEquipo_visitante());
        holder.equipo_casa.setText(partido.getEquipo_casa());
        ponerImagen(holder.logo_visita, partido.getLogo_visita());
        ponerImagen(holder.logo_casa, partido.getLogo_casa());

        // The same states HomeFragment reads the score and the live detail for.
        String estado = partido.getEstado().trim();
        // Only "challenge" is matched without regard to case; the other states must match exactly
        // as written.
        boolean en_vivo = estado.equals("In Progress") || estado.toLowerCase().contains("challenge") || estado.contains("Umpire review");
        boolean finalizado = estado.equals("Final") || estado.equals("Game Over") || estado.contains("Completed");
        boolean demorado = estado.contains("Delayed");
        // A game delayed before its start has no score yet.
        boolean con_marcador = en_vivo || finalizado || (demorado && !estado.contains("Delayed Start"));

        if (con_marcador) {
            holder.run_visitante.setText(partido.getRun_visitante() + "");
            holder.run_casa.setText(partido.getRun_casa() + "");
            holder.run_visitante.setVisibility(View.VISIBLE);
            holder.run_casa.setVisibility(View.VISIBLE);
        } else {
            holder.run_visitante.setVisibility(View.INVISIBLE);
            holder.run_casa.setVisibility(View.INVISIBLE);
        }

        // A live game hides the info block and shows the live box instead; every other state does
        // the opposite.
        if (en_vivo) {
            holder.en_vivo.setVisibility(View.VISIBLE);
            holder.info.setVisibility(View.GONE);
            holder.inning.setText(partido.getInning() + "");
            ponerImagen(holder.top_inning, partido.getTop_inning());
            ponerImagen(holder.bases, partido.getBases());
            holder.cuenta.setText(context.getString(R.string.row_cuenta, partido.getOuts(), partido.getBalls(), partido.getStrikes()));
        } else {
            holder.en_vivo.setVisibility(View.GONE);
            holder.info.setVisibility(View.VISIBLE);
            String etiqueta;
            // The order matters: a finished state wins over every later test. The plain pre-game
            // states show no label, and any unrecognised state is shown word for word.
            if (finalizado)
                etiqueta = context.getString(R.string.row_final);
            else if (estado.contains("Postponed"))
                etiqueta = context.getString(R.string.row_pospuesto);
            else if (estado.contains("Suspended"))
                etiqueta = context.getString(R.string.row_suspendido);
            else if (demorado)
                etiqueta = context.getString(R.string.row_demorado);
            else if (estado.equals("Scheduled") || estado.equals("Pre-Game") || estado.equals("Preview") || estado.equals("Warmup"))
                etiqueta = "";
            else
                etiqueta = estado;
            holder.estado.setText(etiqueta);
            holder.estado.setVisibility(etiqueta.isEmpty() ? View.GONE : View.VISIBLE);
            // A game with a score no longer needs its start time.
            holder.hora.setText(partido.getHora());
            // Delayed games with a score hide the time; all other games without a score show it.
            holder.hora.setVisibility(con_marcador ? View.GONE : View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetalleActivity.class);
                // The whole Partido travels as the "detalle" extra.
                intent.putExtra("detalle", partido);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return partidos.size();
    }

    /**
     * Shows a drawable by id; 0 (no such drawable) leaves the view empty, also on a recycled row.
     */
    private void ponerImagen(ImageView imagen, int id) {
        if (id != 0)
            imagen.setImageResource(id);
        else
            imagen.setImageDrawable(null);
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only sets their values.
     */
    static class PartidoViewHolder extends RecyclerView.ViewHolder {

        TextView seccion, equipo_visitante, equipo_casa, run_visitante, run_casa;
        TextView inning, cuenta, hora, estado;
        ImageView logo_visita, logo_casa, top_inning, bases;
        View en_vivo, info;

        PartidoViewHolder(View v) {
            super(v);
            seccion = (TextView) v.findViewById(R.id.row_seccion);
            equipo_visitante = (TextView) v.findViewById(R.id.row_equipo_visitante);
            equipo_casa = (TextView) v.findViewById(R.id.row_equipo_casa);
            run_visitante = (TextView) v.findViewById(R.id.row_run_visitante);
            run_casa = (TextView) v.findViewById(R.id.row_run_casa);
            logo_visita = (ImageView) v.findViewById(R.id.row_logo_visita);
            logo_casa = (ImageView) v.findViewById(R.id.row_logo_casa);
            en_vivo = v.findViewById(R.id.row_en_vivo);
            inning = (TextView) v.findViewById(R.id.row_inning);
            top_inning = (ImageView) v.findViewById(R.id.row_top_inning);
            bases = (ImageView) v.findViewById(R.id.row_bases);
            cuenta = (TextView) v.findViewById(R.id.row_cuenta);
            info = v.findViewById(R.id.row_info);
            hora = (TextView) v.findViewById(R.id.row_hora);
            estado = (TextView) v.findViewById(R.id.row_estado);
        }
    }
}
