/*
 * Checks the settings screen with MainActivity. The screen must open from the main menu with its
 * title and an enabled switch, and each row must show its name and open its link in a view intent.
 * The switch must store the notification flag in the BeisbolConfig preferences while dropping or
 * restoring the app topic and one topic per team flagged there. Both tests compare topic sets
 * exactly, so they depend on the base class clearing subscriptions before each test.
 */
package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

public class ConfiguracionActivityTest extends AppTestBase {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsOpenFromTheMenuAndEachRowOpensItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click only records the intent. Building ConfiguracionActivity from that
        // recorded intent shows that the menu leads to this screen.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ConfiguracionActivity activity = Robolectric.buildActivity(ConfiguracionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Configuración", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((Switch) activity.findViewById(R.id.switch1)).isChecked());

        // Names and links are paired by index, so row i must show names[i] and open links[i].
        // Reordering the rows breaks both checks.
        String[] names = {"Contacto", "Califícanos", "Logos", "Nosotros", "Privacidad"};
        String[] links = {"mailto:contact@studio.example?subject=Contacto",
                "https://play.google.com/store/apps/details?id=com.peltatix.beisbolvenezuela",
                "https://www.behance.net/disenador-logos", "http://studio.example",
                "https://studio.example/privacidad/beisbolve"};
        ListView list = activity.findViewById(R.id.list_configuracion);
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.row_nombre)).getText().toString());
            list.performItemClick(row, i, i);
            // Each click must record one new intent, which is taken here before the next row is
            // clicked.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i], opened.getDataString());
        }
    }

    @Test
    public void switchDropsAndRestoresAppAndTheTeamTopics() {
        // Keys are team names as shown, but the expected topic for "Red Sox" below is "RedSox",
        // without the space. The flags are stored before MainActivity is built so that its startup
        // sees them.
        prefs().edit().putBoolean("Red Sox", true).putBoolean("Tigres", true).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A TreeSet compares as a set, so the order of subscription does not matter; the app topic
        // plus both team topics are expected.
        TreeSet<String> subscribed = new TreeSet<>(Arrays.asList("APP", "RedSox", "Tigres"));
        assertEquals(subscribed, FirebaseMessaging.getInstance().getSubscribedTopics());

        ConfiguracionActivity activity = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.switch1)).performClick();
        // The default is true, so this passes only if false was actually written.
        assertFalse(prefs().getBoolean("NotificacionConfig", true));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());

        Switch reopened = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get().findViewById(R.id.switch1);
        assertFalse(reopened.isChecked());
        reopened.performClick();
        // The default is false here, so this passes only if true was written.
        assertTrue(prefs().getBoolean("NotificacionConfig", false));
        assertEquals(subscribed, FirebaseMessaging.getInstance().getSubscribedTopics());
    }
}
