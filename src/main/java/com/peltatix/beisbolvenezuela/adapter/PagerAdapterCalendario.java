package com.peltatix.beisbolvenezuela.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peltatix.beisbolvenezuela.activity.CalendarioFragment;

/**
 * The season calendar tabs: LVBP, MLB and SC, each a CalendarioFragment with its "id_copa".
 */
public class PagerAdapterCalendario extends FragmentStatePagerAdapter {

    /** League id of each tab, in tab order: LVBP 135, MLB 160, SC 162. */
    private static final int COPAS[] = {135, 160, 162};

    private CharSequence titles[];
    private int numero_tabs;

    public PagerAdapterCalendario(FragmentManager fm, CharSequence titles[], int numero_tabs) {
        // Every page stays resumed: a page's onPause cancels the requests of all the pages
        // (one Volley tag), so pausing the page left behind would drop the next page's load.
        super(fm);
        this.titles = titles;
        this.numero_tabs = numero_tabs;
    }

    @Override
    public Fragment getItem(int position) {
        CalendarioFragment fragment = new CalendarioFragment();
        Bundle args = new Bundle();
        args.putInt("id_copa", COPAS[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return numero_tabs;
    }
}
