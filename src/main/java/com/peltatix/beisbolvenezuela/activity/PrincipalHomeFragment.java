/*
 * Builds the Games tab: it labels one page per day with a short date, hands the labels and the
 * page count to the pager adapter, and links the pager to the sliding tab strip.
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
import com.peltatix.beisbolvenezuela.adapter.PagerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Games tab: one HomeFragment page per day, from four days ago (position 0) to tomorrow
 * (position 5). It opens on position 4, today.
 */
public class PrincipalHomeFragment extends Fragment {

    PagerAdapter adapter;

    public PrincipalHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.posiciones_main_fragment, container, false);

        // Assumes the host activity is MainActivity; the page count comes from there.
        int numboftabs = ((MainActivity) getActivity()).Numboftabs;

        // Position p shows today + (p - 4) days, the same day HomeFragment loads for "date" p.
        SimpleDateFormat formato = new SimpleDateFormat("EEE dd MMM");
        CharSequence[] titulos = new CharSequence[numboftabs];
        for (int p = 0; p < numboftabs; p++) {
            // A fresh Calendar for each page keeps the day offsets from adding up.
            Calendar c = Calendar.getInstance();
            // With 6 pages, p = 0 labels four days ago and p = 5 labels tomorrow. The date format
            // uses the device's default locale.
            c.add(Calendar.DAY_OF_YEAR, p - 4);
            titulos[p] = formato.format(c.getTime());
        }

        adapter = new PagerAdapter(getChildFragmentManager(), titulos, numboftabs);

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });

        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // Opens on today.
        pager.setCurrentItem(4);
        return rootView;
    }
}
