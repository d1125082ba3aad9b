/*
 * Keeps the leader category labels in its own list, which only grows: addItems appends and then
 * tells the spinner to redraw. The drop-down uses the same row layout, because BaseAdapter's
 * getDropDownView falls back to getView.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the leaders spinner, one text row each, in the order they are added.
 */
public class SpinnerAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Owned by the adapter: addAll copies the elements in, so later changes to the caller's list
     * do not show here. Duplicate labels are kept.
     */
    private List<String> items = new ArrayList<>();

    public SpinnerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addItems(List<String> nuevos) {
        items.addAll(nuevos);
        // Without this call the spinner would keep its old count and not show the new labels.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items are only ever appended, so an item's position, and with it its id, never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.row_spinner, parent, false);
        ((TextView) convertView.findViewById(R.id.row_texto)).setText(items.get(position));
        return convertView;
    }
}
