/*
 * Shows the schedule as three swipeable tabs. The labels in listItems go to
 * PagerAdapterCalendario, which supplies the pages, and a SlidingTabLayout bound to the ViewPager
 * draws the tab strip with a white indicator, opening on the first tab.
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
import com.peltatix.beisbolvenezuela.adapter.PagerAdapterCalendario;

import java.util.ArrayList;
import java.util.List;

public class CalendarioMainFragment extends Fragment {

    public CalendarioMainFragment() {
    }

    /**
     * Tab labels. Because this is a field, it is appended to each time the view is created.
     */
    List<String> listItems = new ArrayList<>();

    PagerAdapterCalendario adapter;

    public static CalendarioMainFragment newInstance() {

        CalendarioMainFragment fragment = new CalendarioMainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the posiciones_main_fragment layout, which supplies the viewpager and
        // sliding_tabs views used below.
        View rootView = inflater.inflate(R.layout.posiciones_main_fragment, container, false);

        listItems.add("LVBP");
        listItems.add("MLB");
        listItems.add("SC");

        // The labels reach the adapter as a CharSequence array along with a fixed page count of 3.
        // toArray fills the given three-slot array when the list holds exactly three labels.
        adapter = new PagerAdapterCalendario(getChildFragmentManager(), listItems.toArray(new CharSequence[3]), 3);

        // Initialize the ViewPager and set an adapter
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return (Color.WHITE);
            }
        });
        tabs.setDistributeEvenly(true);

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);

        // Index 0 is the first label added above.
        pager.setCurrentItem(0);


        return rootView;
    }

}
