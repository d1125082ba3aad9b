package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void bottomNavigationPutsEachTabInTheBody() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        pump();
        assertTrue(shown(activity) instanceof FavoritoMainFragment);

        int[] items = {R.id.bottomNavigationGames, R.id.bottomNavigationStandings, R.id.bottomNavigationLeaders,
                R.id.bottomNavigationCalendar, R.id.bottomNavigationFavorite};
        Class<?>[] fragments = {PrincipalHomeFragment.class, PosicionesMainFragment.class, LideresFragmentMain.class,
                CalendarioMainFragment.class, FavoritoMainFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            pump();
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }
}
