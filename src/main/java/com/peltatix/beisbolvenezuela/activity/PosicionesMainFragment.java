/*
 * Builds the Standings tab: a three-page pager whose titles go to the sliding tab strip, with a
 * white indicator under the selected tab.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.SlidingTabLayout;
import com.peltatix.beisbolvenezuela.adapter.PagerAdapterPosiciones;

/**
 * Standings tab: the LVBP, MLB and SC standings in a ViewPager with sliding tabs.
 */
public class PosicionesMainFragment extends Fragment {

    PagerAdapterPosiciones adapter;

    public PosicionesMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.posiciones_main_fragment, container, false);

        CharSequence[] titulos = {"LVBP", "MLB", "SC"};
        // The page count 3 matches the three titles; the adapter gets both.
        adapter = new PagerAdapterPosiciones(getChildFragmentManager(), titulos, 3);

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });

        // The adapter is set before the strip is linked, so the strip can read the tab titles from
        // it.
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // Opens on the first tab, LVBP.
        pager.setCurrentItem(0);
        return rootView;
    }
}
