/*
 * Exercises the Leaders tab: LideresFragmentMain shows the league tabs LVBP, MLB and WBC, each a
 * LideresFragment page with an eleven-entry category spinner. Tests compare the page's joined
 * texts with PRIMEROS, the top two rows expected for each category: rank, name, team and position,
 * value and stat label. ERA is ranked lowest first (2.29 before 2.48), and the other categories
 * highest first. Some tests serve an edited copy of the data through Pantalla.servirCopia, and the
 * @After hook stops it after every test.
 */
package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class LideresFragmentTest extends AppTestBase {

    /** Per spinner entry (TIPO_* order): the first two rows the stand-in ranks for its sort key and order. */
    private static final String[] PRIMEROS = {
            "1 | Mike Alvarado | Dodgers - SS | 150 | H | 2 | Kenji Sato | Dodgers - DH | 145 | H | ",
            "1 | Mike Alvarado | Dodgers - SS | 95 | R | 2 | Paul DeMarco | Yankees - RF | 90 | R | ",
            "1 | Kenji Sato | Dodgers - DH | 105 | RBI | 2 | Paul DeMarco | Yankees - RF | 100 | RBI | ",
            "1 | Kenji Sato | Dodgers - DH | .312 | AVG | 2 | Mike Alvarado | Dodgers - SS | .306 | AVG | ",
            "1 | Kenji Sato | Dodgers - DH | 38 | HR | 2 | Paul DeMarco | Yankees - RF | 35 | HR | ",
            "1 | Kyle Brennan | Giants - CF | 25 | SB | 2 | Tom Whitaker | Red Sox - CF | 20 | SB | ",
            "1 | Alex Moreno | Dodgers - P | 2.29 | ERA | 2 | Tyler Vance | Dodgers - P | 2.48 | ERA | ",
            "1 | Nate Fowler | Yankees - P | 34 | SV | 2 | Sam Keane | Red Sox - P | 30 | SV | ",
            "1 | Tyler Vance | Dodgers - P | 14 | W | 2 | Ryan Mercer | Yankees - P | 13 | W | ",
            "1 | Sean Ridley | Giants - P | 9 | L | 2 | Ryan Mercer | Yankees - P | 7 | L | ",
            "1 | Tyler Vance | Dodgers - P | 180 | SO | 2 | Ryan Mercer | Yankees - P | 175 | SO | "};

    /**
     * Runs after every test, including after a failed assertion, so a copy served by one test
     * never answers the next.
     */
    @After
    public void pararCopia() {
        Pantalla.parar();
    }

    private static MainActivity abrirLideres() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottomNavigationLeaders).performClick();
        return activity;
    }

    private static View pagina(MainActivity activity) {
        // Page 0 belongs to the first league tab, LVBP.
        return Pantalla.pagina(activity, 0);
    }

    @Test
    public void leadersTabShowsTheHitsLeadersWithTheBanner() throws Exception {
        MainActivity activity = abrirLideres();
        pumpUntil(() -> Pantalla.textos(pagina(activity)).contains(PRIMEROS[0]));

        View pagina = pagina(activity);
        // Passing the texts as the message prints the whole page on failure; the page text opens
        // with the selected spinner label, Hits.
        assertTrue(Pantalla.textos(pagina), Pantalla.textos(pagina).startsWith("Hits | " + PRIMEROS[0]));
        // The tab titles are joined in order, each followed by the separator.
        assertEquals("LVBP | MLB | WBC | ", Pantalla.textos(activity.findViewById(R.id.sliding_tabs)));
        assertEquals(View.GONE, pagina.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals(View.GONE, pagina.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.VISIBLE, pagina.findViewById(R.id.adView).getVisibility());

        // Away to another tab and back, then the next league tab: its page loads.
        activity.findViewById(R.id.bottomNavigationFavorite).performClick();
        // Leaving for another tab and coming back must load the page again; after that, tab 1 must
        // show the same first rows.
        pump();
        activity.findViewById(R.id.bottomNavigationLeaders).performClick();
        pumpUntil(() -> Pantalla.textos(pagina(activity)).contains(PRIMEROS[0]));
        Pantalla.pestana(activity, 1);
        pumpUntil(() -> Pantalla.textos(Pantalla.pagina(activity, 1)).contains(PRIMEROS[0]));
        assertTrue(Pantalla.textos(Pantalla.pagina(activity, 1)).startsWith("Hits | " + PRIMEROS[0]));
    }

    @Test
    public void eachCategoryLoadsItsSortKeyInItsOrderAndShowsItsValue() throws Exception {
        MainActivity activity = abrirLideres();
        pumpUntil(() -> Pantalla.textos(pagina(activity)).contains(PRIMEROS[0]));
        Spinner spinner = pagina(activity).findViewById(R.id.toolbar_spinner);
        // Eleven categories, one for each PRIMEROS entry, indexed by the TIPO_ constants.
        assertEquals(11, spinner.getCount());

        // Counting down from TIPO_SO makes the first selection differ from the page's starting
        // Hits. Spinner.setSelection on the current position does not fire a change, so an upward
        // loop would skip the first load.
        for (int tipo = LideresFragment.TIPO_SO; tipo >= LideresFragment.TIPO_H; tipo--) {
            spinner.setSelection(tipo);
            // Copied into an effectively final local so the lambda can read it.
            String esperado = PRIMEROS[tipo];
            pumpUntil(() -> Pantalla.textos(pagina(activity)).contains(esperado));
            assertTrue(tipo + ": " + Pantalla.textos(pagina(activity)), Pantalla.textos(pagina(activity)).contains(esperado));
        }
    }

    @Test
    public void pullToRefreshReloadsTheCategory() throws Exception {
        // Returns the path of the served file, which the test rewrites further down.
        Path datos = Pantalla.servirCopia();
        MainActivity activity = abrirLideres();
        pumpUntil(() -> Pantalla.textos(pagina(activity)).contains(PRIMEROS[0]));
        Spinner spinner = pagina(activity).findViewById(R.id.toolbar_spinner);
        spinner.setSelection(LideresFragment.TIPO_R);
        pumpUntil(() -> Pantalla.textos(pagina(activity)).contains(PRIMEROS[LideresFragment.TIPO_R]));

        // Mike Alvarado scores 20 more runs on the server.
        String json = new String(Files.readAllBytes(datos), StandardCharsets.UTF_8);
        // The refresh has to fetch again: 115 can only appear if the page rereads the edited file
        // rather than reusing the earlier answer.
        Files.write(datos, json.replace("[122,490,95,", "[122,490,115,").getBytes(StandardCharsets.UTF_8));
        SwipeRefreshLayout swipe = pagina(activity).findViewById(R.id.swipe_refresh_layout);
        // A pull starts the widget's spinner, then the widget calls its listener (the page).
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) Pantalla.fragmento(activity, 0)).onRefresh();
        // Waits for the reloaded value rather than a fixed number of pumps.
        pumpUntil(() -> Pantalla.textos(pagina(activity)).contains("| 115 | R |"));

        assertTrue(Pantalla.textos(pagina(activity)).contains("1 | Mike Alvarado | Dodgers - SS | 115 | R | 2 | Paul DeMarco"));
        // When the load ends, the page turns the widget's spinner off again.
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, pagina(activity).findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void noDataPanelForAnEmptyAnswerAndOfflineMessage() throws Exception {
        // No team plays in sportId 1: the answer has no rows.
        Pantalla.servirCopia("\"sportId\": 1,", "\"sportId\": 2,");
        MainActivity activity = abrirLideres();
        // The page can be null before the fragment attaches, so that is checked before its panel.
        pumpUntil(() -> pagina(activity) != null && pagina(activity).findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        View pagina = pagina(activity);
        TextView mensaje = pagina.findViewById(R.id.tvMensaje);
        assertEquals("No hay datos disponibles por ahora", mensaje.getText().toString());
        assertEquals(View.GONE, pagina.findViewById(R.id.loadingPanel).getVisibility());

        // After this, the next category load puts the no_conexion string into the same message
        // view, replacing the empty-answer text. ERA is picked because it differs from the current
        // category, so the selection fires a load.
        Pantalla.sinConexion(activity);
        ((Spinner) pagina.findViewById(R.id.toolbar_spinner)).setSelection(LideresFragment.TIPO_ERA);
        pumpUntil(() -> pagina.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        // An extra pump lets the message update after the panel is hidden.
        pump();
        assertEquals(activity.getString(R.string.no_conexion), mensaje.getText().toString());
        assertEquals(View.VISIBLE, pagina.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, pagina.findViewById(R.id.loadingPanel).getVisibility());
    }
}
