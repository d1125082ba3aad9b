/*
 * Feeds a settings list from Configuracion items. Each bind fills a row_configuracion view with
 * its icon, name and description, reusing recycled rows when the list offers them.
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
import com.peltatix.beisbolvenezuela.model.Configuracion;

import java.util.List;

/**
 * The settings rows: icon, name and description.
 */
public class ConfiguracionAdapter extends BaseAdapter {

    private List<Configuracion> configuraciones;
    private LayoutInflater inflater;

    public ConfiguracionAdapter(Context context, List<Configuracion> configuraciones) {
        this.configuraciones = configuraciones;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return configuraciones.size();
    }

    @Override
    public Object getItem(int position) {
        return configuraciones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, because the icon and both texts are set again on every
        // bind.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_configuracion, parent, false);
        Configuracion config = configuraciones.get(position);

        ImageView icono = (ImageView) convertView.findViewById(R.id.row_icono);
        // imagen is 0 when the drawable is not bundled.
        if (config.getImagen() != 0)
            icono.setImageResource(config.getImagen());
        else
            icono.setImageDrawable(null);
        ((TextView) convertView.findViewById(R.id.row_nombre)).setText(config.getNombre());
        ((TextView) convertView.findViewById(R.id.row_descripcion)).setText(config.getDescripcion());
        return convertView;
    }
}
