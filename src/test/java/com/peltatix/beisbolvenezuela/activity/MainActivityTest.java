/*
 * Covers MainActivity startup and navigation: which fragment fills container_body for each bottom
 * tab and on first or later starts. It checks topic subscriptions from stored favourites and the
 * notification switch, the update dialog driven by remote config or a stored version, and the
 * activities that notification extras under "data" start. It also tests back handling, the copa
 * flag check and bundle2string. Each test seeds BeisbolConfig preferences or system properties,
 * builds the activity with setup() and idles the main looper. It then reads the body fragment, the
 * FirebaseMessaging topic set, the latest dialog or the next started intent.
 */
package com.peltatix.beisbolvenezuela.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.model.Partido;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;


public class MainActivityTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Fragment shown(MainActivity activity) {
        // The fragment currently in the body container, which each tab click replaces.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the startup work finish, such as subscriptions, the update dialog and the
        // first fragment, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the app as a notification does: its extras hold the bundle under the key. */
    private static MainActivity startWith(String key, Bundle data) {
        // The whole bundle goes in as a single extra under the given key; tests use "data" for a
        // notification and any other key for a start without one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(key, data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TreeSet<String> topics(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void bottomNavigationPutsEachTabInTheBody() throws Exception {
        // The calendar's smooth scroll never reaches its row under Robolectric; with frames run
        // only as the clock moves on, it cannot spin the looper forever.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        // With frames paused, pump still lets the first fragment commit, and a first start opens
        // Favourites.
        pump();
        assertTrue(shown(activity) instanceof FavoritoMainFragment);

        int[] items = {R.id.bottomNavigationGames, R.id.bottomNavigationStandings, R.id.bottomNavigationLeaders,
                R.id.bottomNavigationCalendar, R.id.bottomNavigationFavorite};
        Class<?>[] fragments = {PrincipalHomeFragment.class, PosicionesMainFragment.class, LideresFragmentMain.class,
                CalendarioMainFragment.class, FavoritoMainFragment.class};
        // Each click must put exactly the matching fragment class in the body; the last click, on
        // Favourites, comes back from the calendar.
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            pump();
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }

    @Test
    public void firstStartOpensFavouritesAndSubscribesOnceLaterStartOpensGames() {
        // Favourites stored before a first start are subscribed as topics whose names drop the
        // space, plus APP.
        prefs().edit().putBoolean("Red Sox", true).putBoolean("Leones", true).apply();
        MainActivity first = start();
        assertEquals("Béisbol Venezuela", ((Toolbar) first.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(shown(first) instanceof FavoritoMainFragment);
        assertEquals(topics("APP", "Leones", "RedSox"), FirebaseMessaging.getInstance().getSubscribedTopics());
        assertNull(ShadowDialog.getLatestDialog());

        // Leones is removed by hand, and the later start must not subscribe it again, which shows
        // the subscribing happens only on the first start; that start opens Games instead.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Leones");
        MainActivity later = start();
        assertTrue(shown(later) instanceof PrincipalHomeFragment);
        assertEquals(topics("APP", "RedSox"), FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    @Test
    public void firstStartWithNotificationsOffDropsApp() {
        prefs().edit().putBoolean("NotificacionConfig", false).putBoolean("Dodgers", true).apply();
        start();
        // With notifications off, neither APP nor the stored Dodgers favourite is subscribed.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());
        // The suscritos flag is still set, so the first-start subscription counts as done.
        assertTrue(prefs().getBoolean("suscritos", false));
    }

    @Test
    public void updateDialogOnlyAboveTheInstalledVersion() throws Exception {
        // Installed versionCode: 56. First the remote config value, then the one stored from a notice.
        File config = folder.newFile("remote.properties");
        System.setProperty("remoteconfig.file", config.getPath());
        // A version equal to the installed 56 shows no dialog; 57, one above it, shows the
        // dialog_version_msg text.
        Files.write(config.toPath(), "version=56\n".getBytes(UTF_8));
        start();
        assertNull(ShadowDialog.getLatestDialog());
        Files.write(config.toPath(), "version=57\n".getBytes(UTF_8));
        start();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_version_msg), message.getText().toString());

        System.clearProperty("remoteconfig.file");
        // Clears the recorded dialog so the next null check covers this start only.
        ShadowDialog.reset();
        // Without the remote file, the stored version decides in the same way: 56 shows no dialog
        // and 57 does.
        prefs().edit().putInt("version", 56).apply();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        prefs().edit().putInt("version", 57).apply();
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the app's store page through a market URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.peltatix.beisbolvenezuela",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void gameNotificationOpensThatGamesSummary() throws Exception {
        Bundle data = new Bundle();
        data.putString("tipo", "detalle");
        data.putString("equipo_visita", "Magallanes");
        data.putString("equipo_casa", "Caribes");
        data.putString("id_partido", "748001");
        data.putString("estado", "Final");
        data.putString("logo_casa", "ANZ ");
        data.putString("logo_visita", "MAG");
        // A detalle notification starts DetalleActivity at once with a Partido built from the
        // strings; id_partido "748001" becomes the int 748001.
        Intent detalle = shadowOf(startWith("data", data)).getNextStartedActivity();
        assertEquals(DetalleActivity.class.getName(), detalle.getComponent().getClassName());
        Partido partido = (Partido) detalle.getSerializableExtra("detalle");
        assertEquals("Magallanes", partido.getEquipo_visitante());
        assertEquals(748001, partido.getId());

        DetalleActivity activity = Robolectric.buildActivity(DetalleActivity.class, detalle).setup().get();
        TextView venue = activity.findViewById(R.id.venue);
        // The detail screen loads the game by that id, and the venue text is filled when the load
        // ends.
        pumpUntil(() -> venue.getText().length() > 0);
        assertEquals("Estadio Alfonso Chico Carrasquel", venue.getText().toString());
    }

    @Test
    public void notificationKindsAndAMissingBundle() {
        // No "data" bundle: only logged, the app starts as usual.
        MainActivity plain = startWith("otro", new Bundle());
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(shown(plain) instanceof FavoritoMainFragment);

        Bundle data = new Bundle();
        data.putString("tipo", "publicidad");
        // Surrounding spaces are trimmed before the URL becomes the VIEW intent's data.
        data.putString("url_publicidad", " http://promo.example/oferta ");
        Intent publicidad = shadowOf(startWith("data", data)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, publicidad.getAction());
        assertEquals("http://promo.example/oferta", publicidad.getDataString());

        data = new Bundle();
        data.putString("tipo", "actualizacion");
        data.putString("url_actualizacion", "http://app-download.example/beisbol");
        data.putInt("version", 60);
        // An update notice opens the download URL, stores version 60, and shows the dialog because
        // 60 is above the installed version.
        MainActivity activity = startWith("data", data);
        assertEquals("http://app-download.example/beisbol", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(60, prefs().getInt("version", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backFromAnotherTabGoesToGamesAndFromGamesLeaves() {
        MainActivity activity = start();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        activity.findViewById(R.id.bottomNavigationStandings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press from Standings switches to Games without finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.bottomNavigationGames, navigation.getSelectedItemId());
        assertTrue(shown(activity) instanceof PrincipalHomeFragment);
        assertFalse(activity.isFinishing());
        // A back press while Games is selected finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verificarCopaStoresOnlyATrueFlag() throws Exception {
        MainActivity activity = start();
        activity.verificarCopa();
        // The flag is written asynchronously, so the test waits for the key to exist before
        // reading it as true.
        pumpUntil(() -> prefs().contains("_copa"));
        assertTrue(prefs().getBoolean("_copa", false));

        // A server whose copa.json says false leaves the stored flag as it was.
        Pantalla.servirCopia("\"copa\": true", "\"copa\": false");
        try {
            activity.verificarCopa();
            pump();
            assertTrue(prefs().getBoolean("_copa", false));
        } finally {
            Pantalla.parar();
        }
    }

    @Test
    public void bundle2stringJoinsEachEntry() {
        // Null gives null, an empty bundle gives the bare markers, and each entry appears as key
        // => value; between them.
        assertNull(MainActivity.bundle2string(null));
        assertEquals("Bundle{ }Bundle", MainActivity.bundle2string(new Bundle()));
        Bundle bundle = new Bundle();
        bundle.putString("tipo", "detalle");
        assertEquals("Bundle{ tipo => detalle; }Bundle", MainActivity.bundle2string(bundle));
    }
}
