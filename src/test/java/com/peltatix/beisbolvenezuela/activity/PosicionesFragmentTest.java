/*
 * Runs the standings screen under Robolectric: each test opens MainActivity, taps the standings
 * entry of the bottom navigation and reads a league tab's page through Pantalla once its loading
 * panel is gone. Each check compares the visible texts, joined by " | ", with the expected table.
 * The first test reads every tab, leaves the screen and comes back. The second serves an edited
 * copy of the season and then goes offline. Frames are paused before each test, and any server it
 * started is stopped after it.
 */
package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w400dp-h800dp")
public class PosicionesFragmentTest extends AppTestBase {

    @Before
    public void pausarCuadros() {
        // The calendar's smooth scroll never reaches its row under Robolectric; with frames run
        // only as the clock moves on, it cannot spin the looper forever.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The header row as textos joins it, each text followed by " | "; an empty page shows no
     * header.
     */
    private static final String CABECERA = "Equipo | G | P | PCT | JD | ";

    @After
    public void pararCopia() {
        // Stops whatever servirCopia started, so its server and static field do not carry into the
        // next test.
        Pantalla.parar();
    }

    private static MainActivity abrirPosiciones() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottomNavigationStandings).performClick();
        return activity;
    }

    /** The texts of the page at position once its loading panel is gone. */
    private static String cargada(MainActivity activity, int pagina) throws InterruptedException {
        // This waits for the page to exist and its loadingPanel to be GONE, then pumps once more
        // before the texts are read.
        Pantalla.esperarCarga(activity, pagina);
        return Pantalla.textos(Pantalla.pagina(activity, pagina));
    }

    @Test
    public void standingsTabsListEachLeagueByPercentageWithGamesBack() throws Exception {
        MainActivity activity = abrirPosiciones();
        // Games back is ((leader W - W) + (L - leader L)) / 2 against Tigres at 2-0. Magallanes at
        // 1-1 gives ((2-1)+(1-0))/2 = 1.0, and Tiburones at 0-1 gives (2+1)/2 = 1.5. At equal PCT,
        // the team with more wins comes first.
        assertEquals(CABECERA
                + "Tigres de Aragua | 2 | 0 | 1.000 | - | "
                + "Águilas del Zulia | 1 | 0 | 1.000 | 0.5 | "
                + "Bravos de Margarita | 1 | 0 | 1.000 | 0.5 | "
                + "Caribes de Anzoátegui | 1 | 0 | 1.000 | 0.5 | "
                + "Navegantes del Magallanes | 1 | 1 | .500 | 1.0 | "
                + "Tiburones de La Guaira | 0 | 1 | .000 | 1.5 | "
                + "Cardenales de Lara | 0 | 2 | .000 | 2.0 | "
                + "Leones del Caracas | 0 | 2 | .000 | 2.0 | ", cargada(activity, 0));

        // Several leagues in one tab: each league's name above its teams.
        Pantalla.pestana(activity, 1);
        // Each league has its own leader shown as "-", and games back is counted within that
        // league only.
        assertEquals(CABECERA + "American League | "
                + "New York Yankees | 1 | 0 | 1.000 | - | Boston Red Sox | 1 | 1 | .500 | 0.5 | "
                + "National League | "
                + "San Francisco Giants | 0 | 0 | .000 | - | Los Angeles Dodgers | 0 | 1 | .000 | 0.5 | ", cargada(activity, 1));

        Pantalla.pestana(activity, 2);
        // A team with no games shows .000 yet is only 0.5 behind a 1-0 leader: ((1-0)+(0-0))/2.
        String sc = CABECERA + "Serie del Caribe A | "
                + "Venezuela | 1 | 0 | 1.000 | - | República Dominicana | 0 | 0 | .000 | 0.5 | "
                + "Serie del Caribe B | "
                + "Puerto Rico | 0 | 0 | .000 | - | México | 0 | 1 | .000 | 0.5 | ";
        assertEquals(sc, cargada(activity, 2));

        // Away to another tab and back: the league tabs load again.
        activity.findViewById(R.id.bottomNavigationFavorite).performClick();
        pump();
        activity.findViewById(R.id.bottomNavigationStandings).performClick();
        // Page 0 loads first so the pager holds pages again before tab 2 is selected.
        cargada(activity, 0);
        Pantalla.pestana(activity, 2);
        assertEquals(sc, cargada(activity, 2));
    }

    @Test
    public void noDataMessageForALeagueWithoutTeamsAndOfflineMessage() throws Exception {
        // No team left in the Caribbean Series leagues (159, 160).
        Pantalla.servirCopia("\"leagueId\": 159", "\"leagueId\": 161", "\"leagueId\": 160", "\"leagueId\": 161");
        MainActivity activity = abrirPosiciones();
        cargada(activity, 0);
        Pantalla.pestana(activity, 2);
        assertEquals("No hay posiciones disponibles | ", cargada(activity, 2));

        Pantalla.sinConexion(activity);
        activity.findViewById(R.id.bottomNavigationGames).performClick();
        pump();
        activity.findViewById(R.id.bottomNavigationStandings).performClick();
        // The page shows only the no-connection text, and the next check finds it in the no_data
        // view.
        assertEquals(activity.getString(R.string.no_conexion) + " | ", cargada(activity, 0));
        assertEquals(View.VISIBLE, Pantalla.pagina(activity, 0).findViewById(R.id.no_data).getVisibility());
    }
}
