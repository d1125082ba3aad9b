package com.peltatix.beisbolvenezuela;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip above each ViewPager, handed on to Material's TabLayout: the pager's titles become
 * the tabs, and the colorizer gives the indicator colour of the selected tab.
 */
public class SlidingTabLayout extends TabLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private TabColorizer mTabColorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                colorIndicator(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** True spreads the tabs evenly over the whole width. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        setTabMode(distributeEvenly ? MODE_FIXED : MODE_SCROLLABLE);
        setTabGravity(GRAVITY_FILL);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        colorIndicator(Math.max(getSelectedTabPosition(), 0));
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    private void colorIndicator(int position) {
        if (mTabColorizer != null) {
            setSelectedTabIndicatorColor(mTabColorizer.getIndicatorColor(position));
        }
    }
}
