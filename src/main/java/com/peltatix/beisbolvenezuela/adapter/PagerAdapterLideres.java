package com.peltatix.beisbolvenezuela.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peltatix.beisbolvenezuela.activity.LideresFragment;

/**
 * The leaders tabs. LideresFragment chooses its league itself and reads no argument, so every
 * tab is a plain LideresFragment.
 */
public class PagerAdapterLideres extends FragmentStatePagerAdapter {

    private CharSequence titles[];
    private int numero_tabs;

    public PagerAdapterLideres(FragmentManager fm, CharSequence titles[], int numero_tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.numero_tabs = numero_tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return new LideresFragment();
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
