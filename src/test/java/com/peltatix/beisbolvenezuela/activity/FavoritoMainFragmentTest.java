/*
 * Checks the team list that MainActivity shows on a first start. Each check box mirrors a stored
 * boolean in the BeisbolConfig preferences. A click saves that flag and, while notifications are
 * on, changes the FCM topic subscriptions. Each test writes its preferences before boxes() builds
 * the activity, so the seeded values are the ones the list reads when it fills.
 */
package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class FavoritoMainFragmentTest extends AppTestBase {

    /**
     * Same preference file and mode the app reads, so values written here before the activity
     * starts are what the screen loads.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
    }

    /** The team check boxes of the Favourites tab, which a first start opens. */
    private static List<CheckBox> boxes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper work so the fragment transaction and the filling of the list
        // finish before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout lista = activity.findViewById(R.id.favoritos_lista);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Only CheckBox children are kept, so an index in the returned list is a position in
            // the team order and not a raw child index.
            if (lista.getChildAt(i) instanceof CheckBox) {
                boxes.add((CheckBox) lista.getChildAt(i));
            }
        }
        return boxes;
    }

    @Test
    public void favouritesShowTheTeamsAndFollowTheirTopics() {
        prefs().edit().putBoolean("Leones", true).apply();
        List<CheckBox> boxes = boxes();
        List<String> teams = new ArrayList<>();
        for (CheckBox box : boxes) {
            teams.add(box.getText().toString());
            // A box is checked exactly when its team was stored true; here only Leones was.
            assertEquals(box.getText().equals("Leones"), box.isChecked());
        }
        assertEquals(Arrays.asList("Tigres", "Leones", "Cardenales", "Aguilas", "Caribes", "Bravos", "Tiburones",
                "Magallanes", "Red Sox", "Dodgers", "Venezuela"), teams);
        assertTrue(prefs().getBoolean("primeraVez2018", false));

        // In the order asserted above, index 8 is Red Sox and index 1 is Leones: one box is turned
        // on and one is turned off.
        boxes.get(8).performClick();
        boxes.get(1).performClick();
        assertTrue(prefs().getBoolean("Red Sox", false));
        assertFalse(prefs().getBoolean("Leones", true));
        // The Red Sox topic is written without the space, and Leones is gone because its box was
        // unchecked, leaving APP and RedSox.
        assertEquals(new TreeSet<>(Arrays.asList("APP", "RedSox")), FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    @Test
    public void withNotificationsOffAChangeIsOnlySaved() {
        prefs().edit().putBoolean("NotificacionConfig", false).apply();
        // Index 9 is Dodgers: its flag is stored, but no topic is subscribed at all, APP included.
        boxes().get(9).performClick();
        assertTrue(prefs().getBoolean("Dodgers", false));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());
    }
}
