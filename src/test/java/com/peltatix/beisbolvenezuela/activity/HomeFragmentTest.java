/*
 * Drives the Games tab: PrincipalHomeFragment holds a ViewPager of HomeFragment day pages under
 * six tabs, with today at index 4. Each test opens the tab and waits with pumpUntil for the page's
 * list or loading panel to settle. It then compares the row texts with the expected order by
 * league section, checks the intent a tapped row starts, and checks how remote-config flags pick
 * the sections. It also covers the reconnect button and pull-to-refresh when the server named by
 * beisbol.server fails or comes back. The page on screen is looked up afresh each time as the
 * resumed child, because other day pages may exist beside it.
 */
package com.peltatix.beisbolvenezuela.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.SlidingTabLayout;
import com.peltatix.beisbolvenezuela.model.Partido;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The Games tab: PrincipalHomeFragment's day pages of HomeFragment, as the stats stand-in serves them. */
@Config(qualifiers = "w400dp-h1200dp")
public class HomeFragmentTest extends AppTestBase {

    /**
     * Holds the remote.properties file one test writes; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The start time a game of today at this UTC time shows, as HomeFragment writes it. */
    static String hora(int h, int m) {
        // Takes today's date at h:m in UTC, moves it to the JVM's default zone and formats it as
        // 12-hour time in the US locale. For example, hora(23, 0) in a UTC-4 zone gives 07:00 PM.
        return ZonedDateTime.of(LocalDate.now(), LocalTime.of(h, m), ZoneOffset.UTC).withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
    }

    private MainActivity abrirJuegos() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottomNavigationGames).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The day page on screen: the only resumed HomeFragment. */
    private static HomeFragment pagina(MainActivity activity) {
        Fragment principal = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Walks the body fragment's children and returns the first resumed one; if none is resumed
        // it throws, so a test fails with a clear message instead of a null pointer.
        for (Fragment f : principal.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no day page on screen");
    }

    private static RecyclerView lista(MainActivity activity) {
        return pagina(activity).getView().findViewById(R.id.recyclerView);
    }

    private static void irAlDia(MainActivity activity, int dia) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(dia);
        // The new page's loading panel turning GONE marks the end of its load, whether games were
        // found or not.
        pumpUntil(() -> pagina(activity).getView().findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
    }

    private static int drawable(ImageView imagen) {
        // Returns the resource id the drawable was created from, so tests can compare it with
        // R.drawable constants.
        return shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void todayOpensWithItsGamesBySectionAndATapOpensTheGame() throws Exception {
        MainActivity activity = abrirJuegos();
        // Each game is one row, and a section header travels inside the first row of its section,
        // so today's six games make six children. The tall screen from the class's Config
        // qualifier leaves room to lay them all out.
        pumpUntil(() -> lista(activity).getChildCount() == 6);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(6, tabs.getTabCount());
        // With six tabs and today at index 4, pages 0 to 3 are past days and page 5 is the next
        // day.
        assertEquals(4, pager.getCurrentItem());
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(new SimpleDateFormat("EEE dd MMM").format(new java.util.Date()), tabs.getTabAt(4).getText().toString());
        assertEquals(new SimpleDateFormat("EEE dd MMM").format(ayer.getTime()), tabs.getTabAt(3).getText().toString());

        // Live first in its section, then final, postponed and scheduled; one header per section.
        assertEquals(Arrays.asList("LVBP", "Cardenales", "3", "Águilas", "1", "6", "1 OUT 2-1",
                "Tigres", "4", "Leones", "3", "Final",
                "Bravos", "Tiburones", hora(23, 0), "Pospuesto",
                "Caribes", "Magallanes", hora(23, 30),
                "MLB", "Dodgers", "5", "Red Sox", "6", "Final",
                "Serie del Caribe", "Dominicana", "Puerto Rico", hora(20, 0)), Pantalla.vistos(lista(activity)));
        // Child 0 is the live Cardenales game, which sorts first in the LVBP section.
        View vivo = lista(activity).getChildAt(0);
        // Runners on first and third: 1 + 3, plus 1 for two or more on base.
        assertEquals(R.drawable.base5, drawable(vivo.findViewById(R.id.row_bases)));
        assertEquals(R.drawable.bajo, drawable(vivo.findViewById(R.id.row_top_inning)));
        assertEquals(View.GONE, pagina(activity).getView().findViewById(R.id.no_data).getVisibility());

        // Child 4 is the fifth row, the final Dodgers and Red Sox game in MLB; its Partido travels
        // under the detalle extra.
        lista(activity).getChildAt(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleActivity.class.getName(), intent.getComponent().getClassName());
        Partido partido = (Partido) intent.getSerializableExtra("detalle");
        assertEquals(778002, partido.getId());
        assertEquals("Final", partido.getEstado());

        // Yesterday holds only final games, still grouped under one header per section.
        irAlDia(activity, 3);
        assertEquals(Arrays.asList("LVBP", "Bravos", "7", "Tiburones", "5", "Final", "Cardenales", "2", "Magallanes", "3", "Final",
                "MLB", "Yankees", "4", "Red Sox", "2", "Final", "Serie del Caribe", "México", "3", "Venezuela", "5", "Final"),
                Pantalla.vistos(lista(activity)));
        // Page 0, four days back, has no games: the list is empty, and no_data shows its message
        // and the reconnect button.
        irAlDia(activity, 0);
        assertEquals(0, lista(activity).getChildCount());
        assertEquals(Arrays.asList("No hay juegos para este día", "Reconectar"),
                Pantalla.vistos(pagina(activity).getView().findViewById(R.id.no_data)));
    }

    @Test
    public void remoteFlagsChooseTheLeaguesAndSpringMovesMlbLast() throws Exception {
        File config = folder.newFile("remote.properties");
        // The flags turn LVBP off and spring on, so only the Caribbean series and MLB Spring
        // Training sections remain, with MLB placed last.
        Files.write(config.toPath(), "lvbp=false\nspring=true\n".getBytes(UTF_8));
        // Points the app at this file through a system property, which is read when the activity
        // loads its settings.
        System.setProperty("remoteconfig.file", config.getPath());
        MainActivity activity = abrirJuegos();
        pumpUntil(() -> lista(activity).getChildCount() == 2);
        // One more pump lets pending work settle, so no late row changes the texts read below.
        pump();
        assertEquals(Arrays.asList("Serie del Caribe", "Dominicana", "Puerto Rico", hora(20, 0),
                "MLB Spring Training", "Dodgers", "5", "Red Sox", "6", "Final"), Pantalla.vistos(lista(activity)));
    }

    @Test
    public void reconnectAndSwipeRefreshReload() throws Exception {
        // Keeps the real address so it can be restored later; nothing is expected to listen on
        // loopback port 1, so the first load fails and no_data shows.
        String servidor = System.getProperty("beisbol.server");
        System.setProperty("beisbol.server", "http://127.0.0.1:1");
        MainActivity activity = abrirJuegos();
        pumpUntil(() -> pagina(activity).getView().findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        View sinDatos = pagina(activity).getView().findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, sinDatos.getVisibility());

        // The server is back: Reconnect loads the day into the list on screen.
        System.setProperty("beisbol.server", servidor);
        // Reconnect reloads the same day into the list that is already on screen, and no_data is
        // hidden again.
        sinDatos.findViewById(R.id.btnReconectar).performClick();
        pumpUntil(() -> lista(activity).getChildCount() == 6);
        assertEquals(6, lista(activity).getChildCount());
        assertEquals(View.GONE, sinDatos.getVisibility());

        // Pull to refresh: the list is reloaded and the spinner stops, also on a day with no games.
        HomeFragment hoy = pagina(activity);
        SwipeRefreshLayout refresco = hoy.getView().findViewById(R.id.swipe_refresh_layout);
        // Calls the listener directly, as the widget does after a pull; the refreshing check right
        // after shows that the page turns the spinner on itself.
        hoy.onRefresh();
        assertTrue(refresco.isRefreshing());
        pumpUntil(() -> !refresco.isRefreshing() && lista(activity).getChildCount() == 6);
        // After the reload, the first row is again the live Cardenales game.
        assertEquals("Cardenales", Pantalla.vistos(lista(activity).getChildAt(0)).get(1));
        assertFalse(refresco.isRefreshing());

        irAlDia(activity, 0);
        HomeFragment vacio = pagina(activity);
        SwipeRefreshLayout refrescoVacio = vacio.getView().findViewById(R.id.swipe_refresh_layout);
        vacio.onRefresh();
        // A day with no games must still turn the spinner off.
        pumpUntil(() -> !refrescoVacio.isRefreshing());
        assertFalse(refrescoVacio.isRefreshing());
        assertEquals(0, lista(activity).getChildCount());

        // A pull while the server fails (500): the spinner stops all the same.
        List<String> pedidos = Pantalla.conError(500);
        // From here the server answers HTTP 500, and pedidos records each request made. The wait
        // ends after three requests with the spinner off, and then that server is stopped.
        vacio.onRefresh();
        pumpUntil(() -> pedidos.size() == 3 && !refrescoVacio.isRefreshing());
        Pantalla.parar();
        assertEquals(3, pedidos.size());
        assertFalse(refrescoVacio.isRefreshing());
    }
}
