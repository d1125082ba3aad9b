/*
 * Shows a leaders screen as a strip of three swipeable tabs (LVBP, MLB, WBC) on top of a
 * ViewPager. The pages come from PagerAdapterLideres, which gets the tab titles and the page
 * count. The tab strip is linked to the pager after the adapter is set.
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
import com.peltatix.beisbolvenezuela.adapter.PagerAdapterLideres;

import java.util.ArrayList;
import java.util.List;

public class LideresFragmentMain extends Fragment {

    List<String> listItems=new ArrayList<>();
    PagerAdapterLideres adapter;

    /**
     * Factory that attaches an empty arguments Bundle, so the fragment has no parameters to read.
     */
    public static LideresFragmentMain newInstance() {
        LideresFragmentMain fragment = new LideresFragmentMain();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuses the standings layout, which must contain the viewpager and sliding_tabs views
        // looked up below.
        View rootView = inflater.inflate(R.layout.posiciones_main_fragment,container,false);

        listItems.add("LVBP");
        listItems.add("MLB");
        listItems.add("WBC");

        // Titles become a CharSequence array sized to the three entries, and the count 3 is passed
        // alongside. The child fragment manager keeps the pages nested inside this fragment rather
        // than the activity.
        adapter = new PagerAdapterLideres(getChildFragmentManager(),listItems.toArray(new CharSequence[3]),3);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        // Every tab position gets the same white indicator.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });
        tabs.setDistributeEvenly(true);

        pager.setAdapter(adapter);
        // Linking the tabs needs the adapter already set on the pager, because the strip builds
        // its tabs from the pager's pages.
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        return rootView;
    }
}
