/*
 * Builds the standings pages, each a new PosicionesFragment whose "ligas" argument comes from a
 * fixed table indexed by page position. Titles and page count come from the caller.
 */
package com.peltatix.beisbolvenezuela.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peltatix.beisbolvenezuela.activity.PosicionesFragment;

/**
 * Standings pages: position 0 LVBP, 1 MLB (AL and NL), 2 SC. Each page gets the stats API
 * league ids as its "ligas" argument.
 */
public class PagerAdapterPosiciones extends FragmentStatePagerAdapter {

    /**
     * The index is the page position, so numbOfTabs above 3 makes getItem throw
     * ArrayIndexOutOfBoundsException. Several ids travel as one comma-separated string.
     */
    private static final String[] LIGAS = {"135", "103,104", "159,160"};

    CharSequence[] titles;
    int numbOfTabs;

    public PagerAdapterPosiciones(FragmentManager fm, CharSequence[] titles, int numbOfTabs) {
        // The one-argument constructor keeps the default behavior, so pages off screen are resumed
        // too.
        super(fm);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        PosicionesFragment fragment = new PosicionesFragment();
        Bundle args = new Bundle();
        args.putString("ligas", LIGAS[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every page.
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
