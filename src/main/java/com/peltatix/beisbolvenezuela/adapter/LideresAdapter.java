/*
 * Binds a list of Lider rows to row_lider views in a RecyclerView. Each row shows its rank from
 * the list position and the player's photo. The value column is picked by valor according to the
 * row's tipo. The list is kept by reference, so whoever changes it must notify the adapter. Photos
 * load through the app-wide Volley ImageLoader taken from AppController.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.model.Lider;

import java.util.List;

/**
 * The leaders of one category (LideresFragment): rank, photo, player, team and position, and the
 * stat named by the row's tipo.
 */
public class LideresAdapter extends RecyclerView.Adapter<LideresAdapter.LiderViewHolder> {

    private Context context;
    private List<Lider> lideres;
    private ImageLoader imageLoader;

    public LideresAdapter(Context context, List<Lider> lideres) {
        this.context = context;
        this.lideres = lideres;
        // The loader is fetched once and shared by every row, so its cache serves repeated photos.
        this.imageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public LiderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lider, parent, false);
        return new LiderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LiderViewHolder holder, int position) {
        Lider lider = lideres.get(position);
        // The server sends the rows already ranked.
        holder.posicion.setText((position + 1) + "");
        holder.nombre.setText(lider.getNameDisplayFirstLast());
        // Joins team and position with a dash, for example a team name and "SS" become "<team> -
        // SS".
        holder.equipo.setText(lider.getTeamName() + " - " + lider.getPos());
        holder.tipo.setText(lider.getTipo());
        holder.valor.setText(valor(lider));
        // The same player photo address the game summary uses.
        holder.foto.setImageUrl("http://mlb.mlb.com/images/players/assets/74_" + lider.getPlayerId() + ".png", imageLoader);
    }

    @Override
    public int getItemCount() {
        return lideres.size();
    }

    /**
     * The stat of the row's category; tipo is one of the labels LideresFragment sets.
     */
    private String valor(Lider lider) {
        // tipo must not be null, because a switch on a null String throws NullPointerException.
        switch (lider.getTipo()) {
            case "H":
                return lider.getH();
            case "R":
                return lider.getR();
            case "RBI":
                return lider.getRbi();
            case "AVG":
                return lider.getAvg();
            case "HR":
                return lider.getHr();
            case "SB":
                return lider.getSb();
            case "ERA":
                return lider.getEra();
            case "SV":
                return lider.getSv();
            case "W":
                return lider.getW();
            case "L":
                return lider.getL();
            case "SO":
                return lider.getSo();
            // A tipo outside the eleven labels shows an empty value instead of failing the bind.
            default:
                return "";
        }
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row searches
     * nothing.
     */
    static class LiderViewHolder extends RecyclerView.ViewHolder {

        TextView posicion, nombre, equipo, tipo, valor;
        NetworkImageView foto;

        LiderViewHolder(View v) {
            super(v);
            posicion = (TextView) v.findViewById(R.id.row_posicion);
            nombre = (TextView) v.findViewById(R.id.row_nombre);
            equipo = (TextView) v.findViewById(R.id.row_equipo);
            tipo = (TextView) v.findViewById(R.id.row_tipo);
            valor = (TextView) v.findViewById(R.id.row_valor);
            foto = (NetworkImageView) v.findViewById(R.id.row_foto);
            // The same placeholder shows while the photo loads and when the load fails.
            foto.setDefaultImageResId(R.drawable.sinfoto2);
            foto.setErrorImageResId(R.drawable.sinfoto2);
        }
    }
}
