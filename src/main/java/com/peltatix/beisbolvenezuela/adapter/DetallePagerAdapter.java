/*
 * Builds the pages of one game's detail pager, handing the same Partido to each page as a fragment
 * argument. The caller supplies the titles and the tab count, and both are used as given.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peltatix.beisbolvenezuela.activity.AlineacionesFragment;
import com.peltatix.beisbolvenezuela.activity.DetalleFragment;
import com.peltatix.beisbolvenezuela.model.Partido;

/**
 * The two tabs of a game: 0 the summary (DetalleFragment), 1 the box score
 * (AlineacionesFragment). Both get the game as the Serializable argument "partido".
 */
public class DetallePagerAdapter extends FragmentStatePagerAdapter {

    private String titles[];
    private int numero_tabs;
    private Partido partido;

    public DetallePagerAdapter(FragmentManager fm, String titles[], int numero_tabs, Partido partido) {
        // With this behavior only the page on screen reaches the resumed state, while neighbouring
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.numero_tabs = numero_tabs;
        this.partido = partido;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position other than 0 gets the box score, so a tab count above 2 would repeat it.
        if (position == 0)
            fragment = new DetalleFragment();
        else
            fragment = new AlineacionesFragment();
        Bundle args = new Bundle();
        // Each call builds a new fragment and Bundle, and the game is serialized when the fragment
        // state is saved.
        args.putSerializable("partido", partido);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount() entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return numero_tabs;
    }
}
