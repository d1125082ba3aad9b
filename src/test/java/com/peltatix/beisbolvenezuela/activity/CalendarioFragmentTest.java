package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CalendarioFragmentTest extends AppTestBase {

    private TimeZone zona;

    /**
     * The device and the stand-in on UTC, so the days of the data file's games are known. Frames
     * only as the clock moves on: the list's smooth scroll, when Robolectric cuts it short, asks
     * for a frame after every frame and would spin an unpaused looper forever.
     */
    @Before
    public void enUtc() {
        zona = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void restaurar() {
        TimeZone.setDefault(zona);
        Pantalla.parar();
    }

    /** The day header of today plus dias. */
    private static String dia(int dias) {
        return new SimpleDateFormat("EEE, MMM dd").format(new Date(System.currentTimeMillis() + dias * 86400000L));
    }

    private static MainActivity abrirCalendario() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottomNavigationCalendar).performClick();
        return activity;
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void calendarTabsShowEachLeagueSeasonByDay() throws Exception {
        MainActivity activity = abrirCalendario();
        Pantalla.esperarCarga(activity, 0);
        String lvbp = Pantalla.textos(Pantalla.pagina(activity, 0));
        assertTrue(lvbp, lvbp.contains("Tigres | 4 | Leones | 3 | Final | " + dia(0)));
        assertTrue(lvbp, lvbp.contains("Cardenales | 3 | Águilas | 1 | Inning 6 | Bravos | Tiburones | Pospuesto | "
                + "Caribes | Magallanes | 11:30 PM | Leones | Caribes | 11:00 PM | " + dia(1)));

        Pantalla.pestana(activity, 1);
        Pantalla.esperarCarga(activity, 1);
        String mlb = Pantalla.textos(Pantalla.pagina(activity, 1));
        assertTrue(mlb, mlb.contains("Yankees | 4 | Red Sox | 2 | Final | " + dia(-1)));
        assertTrue(mlb, mlb.contains("Giants | Yankees | 11:05 PM | " + dia(1)));

        Pantalla.pestana(activity, 2);
        Pantalla.esperarCarga(activity, 2);
        String sc = Pantalla.textos(Pantalla.pagina(activity, 2));
        assertTrue(sc, sc.contains("México | 3 | Venezuela | 5 | Final | " + dia(-1)));
        assertTrue(sc, sc.contains("Dominicana | Puerto Rico | 08:00 PM | " + dia(0)));

        // Away to another tab and back: the league tabs load again.
        activity.findViewById(R.id.bottomNavigationLeaders).performClick();
        pump();
        activity.findViewById(R.id.bottomNavigationCalendar).performClick();
        Pantalla.esperarCarga(activity, 0);
        Pantalla.pestana(activity, 2);
        Pantalla.esperarCarga(activity, 2);
        assertEquals(sc, Pantalla.textos(Pantalla.pagina(activity, 2)));
    }

    @Test
    public void oneHeaderIdPerDayAndScrolledToTodaysFirstGame() throws Exception {
        // The answer comes after the list is laid out, as from a distant server.
        Pantalla.conDemora(300);
        MainActivity activity = abrirCalendario();
        Pantalla.esperarCarga(activity, 0);
        StickyListHeadersListView lista = Pantalla.pagina(activity, 0).findViewById(R.id.list_calendario);
        StickyListHeadersAdapter adapter = lista.getAdapter();

        // LVBP games by day from today: -3, -2, -2, -1, -1, 0, 0, 0, 0, 1, 1, 2.
        long[] ids = new long[adapter.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = adapter.getHeaderId(i);
        }
        assertArrayEquals(new long[]{1, 2, 2, 3, 3, 4, 4, 4, 4, 5, 5, 6}, ids);
        assertEquals(dia(-3), ((TextView) adapter.getHeaderView(0, null, lista)).getText().toString());
        assertEquals(dia(0), ((TextView) adapter.getHeaderView(5, null, lista)).getText().toString());

        // The five games before today count as played: the list scrolls to the sixth. (Where the
        // move ends is Robolectric's: the scroll's target is read.)
        Field scroller = AbsListView.class.getDeclaredField("mPositionScroller");
        scroller.setAccessible(true);
        Object movimiento = scroller.get(lista.getWrappedList());
        Field destino = movimiento.getClass().getDeclaredField("mTargetPos");
        destino.setAccessible(true);
        assertEquals(5, destino.getInt(movimiento));
    }

    @Test
    public void notAvailableOn404AndOfflineMessage() throws Exception {
        // No Caribbean Series team plays in sportId 51: the calendar service answers 404.
        Pantalla.servirCopia("\"sportId\": 51", "\"sportId\": 52");
        MainActivity activity = abrirCalendario();
        Pantalla.esperarCarga(activity, 0);
        Pantalla.pestana(activity, 2);
        Pantalla.esperarCarga(activity, 2);
        View sc = Pantalla.pagina(activity, 2);
        assertEquals(View.VISIBLE, sc.findViewById(R.id.no_data).getVisibility());
        assertEquals("Calendario no disponible aún", ((TextView) sc.findViewById(R.id.tvMensaje)).getText().toString());

        // A server error is asked again three times, then the no-connection message shows.
        List<String> pedidos = Pantalla.conError(500);
        MainActivity otra = abrirCalendario();
        Pantalla.esperarCarga(otra, 0);
        View ve = Pantalla.pagina(otra, 0);
        assertEquals(4, Collections.frequency(pedidos, "/api/ve/calendario"));
        assertEquals(View.VISIBLE, ve.findViewById(R.id.no_data).getVisibility());
        assertEquals(otra.getString(R.string.no_conexion), ((TextView) ve.findViewById(R.id.tvMensaje)).getText().toString());

        Pantalla.sinConexion(activity);
        activity.findViewById(R.id.bottomNavigationGames).performClick();
        pump();
        activity.findViewById(R.id.bottomNavigationCalendar).performClick();
        Pantalla.esperarCarga(activity, 0);
        View lvbp = Pantalla.pagina(activity, 0);
        assertEquals(View.VISIBLE, lvbp.findViewById(R.id.no_data).getVisibility());
        assertEquals(activity.getString(R.string.no_conexion), ((TextView) lvbp.findViewById(R.id.tvMensaje)).getText().toString());
    }
}
