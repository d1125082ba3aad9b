package com.peltatix.beisbolvenezuela.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peltatix.beisbolvenezuela.activity.HomeFragment;

/**
 * Pages the games of the day: page n is a HomeFragment with argument "date" = n (4 is today).
 * HomeFragment builds its URLs once per view, so pages are state pages, made anew each time.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence titles[];
    private int numero_tabs;

    public PagerAdapter(FragmentManager fm, CharSequence titles[], int numero_tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.numero_tabs = numero_tabs;
    }

    @Override
    public Fragment getItem(int position) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("date", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * MainActivity builds this adapter without titles, so there is no title then.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null)
            return null;
        return titles[position];
    }

    @Override
    public int getCount() {
        return numero_tabs;
    }
}
