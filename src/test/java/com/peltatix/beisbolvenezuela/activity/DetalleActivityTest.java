/*
 * Drives the game screen end to end against the served season data. Each test builds a Partido the
 * way the games list would, starts DetalleActivity with it in the "detalle" extra, and pumps the
 * main looper until the summary has filled the venue. The Partido's id selects the game in the
 * data, and its state decides which cards and share text appear. States the file lacks are made by
 * Pantalla.servirCopia editing a copy of the data, with Pantalla.parar called afterwards. Checks
 * read the shown texts of rows and cards in order, and drawables by the resource they came from.
 */
package com.peltatix.beisbolvenezuela.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.SlidingTabLayout;
import com.peltatix.beisbolvenezuela.model.Partido;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;


/** A game's screen (DetalleActivity): summary, box score and menu, from the stats stand-in. */
@Config(qualifiers = "w400dp-h1200dp")
public class DetalleActivityTest extends AppTestBase {

    /** A game as the games list hands it on. */
    private static Partido partido(int id, String estado, String visitante, int runV, String casa, int runC, int inning) {
        // Start time and both team ids are the same for every game built here, which is why the
        // scheduled and delayed summaries both show "11:30 PM".
        Partido p = new Partido();
        p.setId(id);
        p.setEstado(estado);
        p.setEquipo_visitante(visitante);
        p.setRun_visitante(runV);
        p.setEquipo_casa(casa);
        p.setRun_casa(runC);
        p.setInning(inning);
        p.setHora("11:30 PM");
        p.setCasa_id("1");
        p.setVisitante_id("2");
        return p;
    }

    /** Opens the game as a tap on its row does. */
    private static DetalleActivity abrir(Partido p) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalleActivity.class).putExtra("detalle", p);
        return Robolectric.buildActivity(DetalleActivity.class, intent).setup().get();
    }

    private static String texto(DetalleActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static List<String> fila(DetalleActivity d, int id) {
        return Pantalla.vistos(d.findViewById(id));
    }

    private static int drawable(DetalleActivity d, int id) {
        // Compares by the resource id the drawable was created from, so the base and half-inning
        // icons are checked without drawing anything.
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void esperarResumen(DetalleActivity d) throws InterruptedException {
        // The venue text is filled only once the summary answer is applied, so a non-empty value
        // marks the load. The extra pump gives the requests that follow time to fill the player
        // cards.
        pumpUntil(() -> texto(d, R.id.venue).length() > 0);
        pump();
    }

    private static String lista(DetalleActivity d, int id) {
        // The texts are joined with single spaces so that a whole row can be matched as a
        // substring, such as a batter's name, position and seven figures.
        return String.join(" ", Pantalla.vistos(d.findViewById(id)));
    }

    @Test
    public void liveSummaryShowsCountBasesLineScoreAndThePlayersSeasonStats() throws Exception {
        DetalleActivity d = abrir(partido(748007, "In Progress", "Cardenales", 3, "Águilas", 1, 6));
        esperarResumen(d);
        // The first eight texts are the visitor and its runs, the inning, the home runs and name,
        // and then the count and the outs split across three views.
        assertEquals(Arrays.asList("Cardenales", "3", "6", "1", "Águilas", "2-", "1,", "1 OUT"),
                Pantalla.vistos(d.findViewById(R.id.swipe_refresh_layout)).subList(0, 8));
        assertEquals(R.drawable.base5, drawable(d, R.id.diamante));
        assertEquals(R.drawable.bajo, drawable(d, R.id.bajalta));
        // The row has one cell per inning played, then runs, hits and errors: the visitor's six
        // innings 0+1+0+2+0+0 give the 3 in the runs column.
        assertEquals(Arrays.asList("LAR", "0", "1", "0", "2", "0", "0", "3", "7", "0"), fila(d, R.id.row_boxscore_away));
        assertEquals(Arrays.asList("ZUL", "1", "0", "0", "0", "0", "0", "1", "6", "0"), fila(d, R.id.row_boxscore_home));
        assertEquals("Estadio Luis Aparicio El Grande", texto(d, R.id.venue));
        assertEquals("Maracaibo", texto(d, R.id.lugar));
        assertEquals(Arrays.asList("Al bate", "Ronald Villasmil", "AVG:", ".258"), fila(d, R.id.card_relativeLayoutbate));
        assertEquals(Arrays.asList("Lanzando", "Jesús Torrealba", "EFE:", "5.00", "G-P:", "1-", "1"), fila(d, R.id.card_pitcher_relativo));
        // INVISIBLE keeps the finished label's space. The winning pitcher card is GONE while the
        // game is live.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.finalizado).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.card_pitcher_relativo_ga).getVisibility());
    }

    @Test
    public void finalScheduledAndPostponedSummaries() throws Exception {
        DetalleActivity fin = abrir(partido(748006, "Final", "Tigres", 4, "Leones", 3, 0));
        esperarResumen(fin);
        assertEquals("Finalizado", texto(fin, R.id.finalizado));
        // A final game has nine innings: the 1 in the first and the 2 in the sixth make the home
        // side's 3 runs.
        assertEquals(Arrays.asList("CAR", "1", "0", "0", "0", "0", "2", "0", "0", "0", "3", "8", "1"), fila(fin, R.id.row_boxscore_home));
        assertEquals(Arrays.asList("Pitcher ganador", "Eduardo Bastidas", "EFE:", "3.00", "G-P:", "1-", "1"),
                fila(fin, R.id.card_pitcher_relativo_ga));
        assertEquals(Arrays.asList("Pitcher perdedor", "Miguel Arvelo", "EFE:", "2.70", "G-P:", "2-", "0"),
                fila(fin, R.id.card_pitcher_relativo_pe));
        assertEquals(Arrays.asList("Salvado", "Ramón Figuera", "EFE:", "1.64", "SV:", "6"), fila(fin, R.id.card_pitcher_relativo_sa));
        // Once the game is over, the batter card is removed.
        assertEquals(View.GONE, fin.findViewById(R.id.card_relativeLayoutbate).getVisibility());

        DetalleActivity previo = abrir(partido(748008, "Scheduled", "Caribes", 0, "Magallanes", 0, 0));
        esperarResumen(previo);
        assertEquals("11:30 PM", texto(previo, R.id.hora_juego));
        assertEquals(View.INVISIBLE, previo.findViewById(R.id.finalizado).getVisibility());
        // Before the game, the pitcher cards carry the two probable starters, visitor first, and
        // the save card is removed.
        assertEquals(Arrays.asList("Abridor probable visitante", "Luis Ramírez", "EFE:", "3.00", "G-P:", "2-", "1"),
                fila(previo, R.id.card_pitcher_relativo_ga));
        assertEquals(Arrays.asList("Abridor probable local", "Ricardo Mijares", "EFE:", "3.81", "G-P:", "2-", "2"),
                fila(previo, R.id.card_pitcher_relativo_pe));
        assertEquals(View.GONE, previo.findViewById(R.id.card_pitcher_relativo_sa).getVisibility());
        assertEquals("Valencia", texto(previo, R.id.lugar));

        DetalleActivity pospuesto = abrir(partido(748009, "Postponed", "Bravos", 0, "Tiburones", 0, 0));
        esperarResumen(pospuesto);
        assertEquals("Pospuesto", texto(pospuesto, R.id.finalizado));
        // A postponed game hides its start time and both pitcher cards but still shows the venue.
        assertEquals(View.INVISIBLE, pospuesto.findViewById(R.id.hora_juego).getVisibility());
        assertEquals(View.GONE, pospuesto.findViewById(R.id.card_pitcher_relativo_ga).getVisibility());
        assertEquals(View.GONE, pospuesto.findViewById(R.id.card_pitcher_relativo_pe).getVisibility());
        assertEquals("Estadio Forum de La Guaira", texto(pospuesto, R.id.venue));

        // A delayed start, before the first pitch (no play yet): the start time and the probables.
        Pantalla.servirCopia("\"state\": \"Scheduled\", \"probables\": [69706", "\"state\": \"Delayed Start\", \"probables\": [69706");
        // Uses the same game id as the scheduled one, served with its state edited to a delayed
        // start. Pantalla.parar is called once the summary has loaded, before any check.
        DetalleActivity demorado = abrir(partido(748008, "Delayed Start", "Caribes", 0, "Magallanes", 0, 0));
        esperarResumen(demorado);
        Pantalla.parar();
        assertEquals("Demorado", texto(demorado, R.id.finalizado));
        assertEquals("11:30 PM", texto(demorado, R.id.hora_juego));
        // The delayed screen must show the probables exactly as the scheduled one did.
        assertEquals(fila(previo, R.id.card_pitcher_relativo_ga), fila(demorado, R.id.card_pitcher_relativo_ga));
        assertEquals(fila(previo, R.id.card_pitcher_relativo_pe), fila(demorado, R.id.card_pitcher_relativo_pe));
    }

    @Test
    public void extraInningsAddTheirColumnsOnceAndAnUnplayedHalfStaysBlank() throws Exception {
        DetalleActivity extra = abrir(partido(778002, "Final", "Dodgers", 5, "Red Sox", 6, 0));
        esperarResumen(extra);
        // Eleven innings give a header of 1 to 11, then C, H and E. The visitor's 2+1+2 make 5,
        // and the home side's 1+2+1+1+1 make 6.
        List<String> cabecera = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "C", "H", "E");
        List<String> visitante = Arrays.asList("LAD", "0", "2", "0", "0", "1", "0", "0", "2", "0", "0", "0", "5", "10", "1");
        List<String> local = Arrays.asList("BOS", "1", "0", "0", "2", "0", "0", "0", "1", "1", "0", "1", "6", "11", "0");
        assertEquals(cabecera, fila(extra, R.id.row_boxscore));
        assertEquals(visitante, fila(extra, R.id.row_boxscore_away));
        assertEquals(local, fila(extra, R.id.row_boxscore_home));
        // Swipe refresh reloads into the same columns.
        for (Fragment f : extra.getSupportFragmentManager().getFragments()) {
            // onRefresh is called on the game fragment as a swipe would. The refresh indicator
            // must be on at once, and the wait ends when it turns off.
            if (f instanceof DetalleFragment) {
                ((DetalleFragment) f).onRefresh();
            }
        }
        SwipeRefreshLayout refresco = extra.findViewById(R.id.swipe_refresh_layout);
        assertTrue(refresco.isRefreshing());
        pumpUntil(() -> !refresco.isRefreshing());
        // Equal rows after the reload show that the extra-inning columns were replaced rather than
        // added a second time.
        assertEquals(cabecera, fila(extra, R.id.row_boxscore));
        assertEquals(visitante, fila(extra, R.id.row_boxscore_away));
        assertEquals(local, fila(extra, R.id.row_boxscore_home));

        // The home side did not bat in the 9th: its cell stays blank and R/H/E keep their columns.
        DetalleActivity sinNoveno = abrir(partido(790001, "Final", "México", 3, "Venezuela", 5, 0));
        esperarResumen(sinNoveno);
        ViewGroup casa = sinNoveno.findViewById(R.id.row_boxscore_home);
        // Child 0 is the abbreviation, so child 9 is the ninth-inning cell, which is left blank.
        assertEquals("", ((TextView) casa.getChildAt(9)).getText().toString());
        // The blank cell is not among the texts Pantalla.vistos returns, so indexes 9 to 11 are
        // runs, hits and errors.
        assertEquals(Arrays.asList("5", "10", "0"), Pantalla.vistos(casa).subList(9, 12));
    }

    /** A live game in the top of the 10th with runners on second and third, added to a copy of the data. */
    private static final String JUEGO_EXTRA = "{\"pk\": 999001, \"day\": 0, \"time\": \"18:00\", \"away\": 137, \"home\": 119,"
            + " \"type\": \"R\", \"state\": \"In Progress\", \"runs\": [[0,1,0,0,0,0,0,0,1,1], [0,0,0,1,0,0,1,0,0]], \"errors\": [0,0],"
            + " \"box\": [{\"bat\": [[13701,5,1,2,0,0,1], [13702,4,1,1,1,1,1], [13705,3,0,0,0,0,2]],"
            + " \"pit\": [[13705,23,5,2,2,1,6], [13706,5,1,0,0,0,2]]},"
            + " {\"bat\": [[11901,4,1,1,0,1,0], [11902,4,1,2,1,0,1]], \"pit\": [[11905,27,6,2,2,1,8], [11906,2,1,1,1,0,1]]}],"
            + " \"play\": {\"batter\": 13703, \"pitcher\": 11906, \"balls\": 1, \"strikes\": 2, \"outs\": 2, \"second\": 13701, \"third\": 13702}}";

    @Test
    public void liveTopOfTheTenthAndItsBoxScoreTotals() throws Exception {
        // The extra game is placed first in a copy of the games list. The finally block calls
        // Pantalla.parar even when a check fails.
        Pantalla.servirCopia("\"games\": [", "\"games\": [" + JUEGO_EXTRA + ",");
        try {
            DetalleActivity d = abrir(partido(999001, "In Progress", "Giants", 3, "Dodgers", 2, 10));
            esperarResumen(d);
            // Runners on second and third in the play data give base6, and alto marks the top
            // half.
            assertEquals(R.drawable.base6, drawable(d, R.id.diamante));
            assertEquals(R.drawable.alto, drawable(d, R.id.bajalta));
            // The visitor's ten inning scores sum to 3. The home data has nine scores because its
            // 10th is unplayed.
            assertEquals(Arrays.asList("SF", "0", "1", "0", "0", "0", "0", "0", "0", "1", "1", "3", "3", "0"), fila(d, R.id.row_boxscore_away));
            ViewGroup casa = d.findViewById(R.id.row_boxscore_home);
            assertEquals(14, casa.getChildCount());
            assertEquals(14, ((ViewGroup) d.findViewById(R.id.row_boxscore)).getChildCount());
            // Both rows and the header keep 14 children: the abbreviation, ten inning cells, and
            // R, H and E. The home 10th cell, child 10, stays blank.
            assertEquals("", ((TextView) casa.getChildAt(10)).getText().toString());
            assertEquals(Arrays.asList("2", "3", "0"), Pantalla.vistos(casa).subList(10, 13));

            ((SlidingTabLayout) d.findViewById(R.id.tabs)).getTabAt(1).select();
            pumpUntil(() -> lista(d, R.id.list_home).contains("TOTAL"));
            String giants = lista(d, R.id.list_home);
            // The pitcher's at-bats get no batting row; innings count outs after the dot.
            assertFalse(giants.contains("Sean Ridley P"));
            // The batting total of 9 is 5+4 at-bats: the pitcher's 3 are left out of the total as
            // well as the rows.
            assertTrue(giants.contains("TOTAL 9 2 3 1 1 2 -"));
            // Outs become innings, with the leftover outs after the dot: 23 outs are 7.2, 5 are
            // 1.2, and the total of 28 is 9.1.
            assertTrue(giants.contains("Sean Ridley 7.2 5 2 2 6 1 3.73"));
            assertTrue(giants.contains("Cody Barnes 1.2 1 0 0 2 0"));
            assertTrue(giants.contains("TOTAL 9.1 6 2 2 8 1 -"));
            d.findViewById(R.id.tab_equipo_2).performClick();
            pumpUntil(() -> lista(d, R.id.list_away).contains("TOTAL"));
            // The home staff's 27+2 outs give 9.2.
            assertTrue(lista(d, R.id.list_away).contains("TOTAL 9.2 7 3 3 9 1 -"));
        } finally {
            Pantalla.parar();
        }
    }

    @Test
    public void boxScoreShowsEachTeamWithTotalsAndTheRadioButtonsSwitchTeam() throws Exception {
        // The box-score tab is opened without waiting for the summary.
        DetalleActivity d = abrir(partido(748006, "Final", "Tigres", 4, "Leones", 3, 0));
        ((SlidingTabLayout) d.findViewById(R.id.tabs)).getTabAt(1).select();
        pumpUntil(() -> lista(d, R.id.list_home).contains("TOTAL"));
        RadioButton visita = d.findViewById(R.id.tab_equipo_1);
        RadioButton casa = d.findViewById(R.id.tab_equipo_2);
        // The radio buttons carry the team names in capitals, with the visitor first and checked.
        // Only one team's list is visible at a time.
        assertEquals("TIGRES", visita.getText().toString());
        assertEquals("LEONES", casa.getText().toString());
        assertTrue(visita.isChecked());
        assertEquals(View.GONE, d.findViewById(R.id.list_away).getVisibility());
        String tigres = lista(d, R.id.list_home);
        assertTrue(tigres.contains("Bateadores VB C H CI BB K AVG"));
        assertTrue(tigres.contains("Renny Salazar SS 8 1 2 0 0 1 .308"));
        assertTrue(tigres.contains("TOTAL 36 4 9 4 3 7 -"));
        assertTrue(tigres.contains("Pitchers IP H C CL K BB ERA"));
        assertTrue(tigres.contains("Eduardo Bastidas 2.0 1 0 0 2 1 3.00"));
        assertTrue(tigres.contains("TOTAL 9.0 8 3 3 9 2 -"));
        // Batting comes before pitching in the same list.
        assertTrue(tigres.indexOf("Bateadores") < tigres.indexOf("Pitchers"));

        // Picking the home team swaps which list is visible, and the test waits for its totals.
        casa.performClick();
        pumpUntil(() -> lista(d, R.id.list_away).contains("TOTAL"));
        assertTrue(casa.isChecked());
        assertEquals(View.GONE, d.findViewById(R.id.list_home).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.list_away).getVisibility());
        String leones = lista(d, R.id.list_away);
        assertTrue(leones.contains("Ángel Rodríguez 2B 7 1 2 0 1 1 .329"));
        assertTrue(leones.contains("TOTAL 35 3 8 3 2 9 -"));
        assertTrue(leones.contains("TOTAL 9.0 9 4 4 7 3 -"));
    }

    private static String compartir(DetalleActivity d) {
        // Sharing opens a chooser around a plain-text send intent. The returned text is null when
        // the share intent carries none.
        shadowOf(d).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void menuSharesTheGameOpensAboutAndGoesUp() throws Exception {
        DetalleActivity d = abrir(partido(748007, "In Progress", "Cardenales", 3, "Águilas", 1, 6));
        assertEquals("El partido está así: Cardenales 3 - Águilas 1. Inning 6, puedes seguirlo en tiempo real con esta App: "
                + "http://app.example/descarga", compartir(d));

        // About opens AboutActivity, whose shown texts are the title, the app name and the version
        // line.
        shadowOf(d).clickMenuItem(R.id.about_title);
        Intent about = shadowOf(d).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity acerca = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(Arrays.asList("Acerca de", "Béisbol Venezuela", "Versión 5.6"), Pantalla.vistos(acerca.getWindow().getDecorView()));

        // The up button finishes the screen.
        shadowOf(d).clickMenuItem(android.R.id.home);
        assertTrue(d.isFinishing());
    }

    @Test
    public void shareTextFollowsTheGameState() {
        // The share wording depends on the state: finished, pre-game, postponed and delayed games
        // each get their own sentence. A cancelled game gets a chooser with no text.
        String app = "http://app.example/descarga";
        assertEquals("El partido quedo así: Tigres 4 - Leones 3. En esta app puedes ver todos los detalles: " + app,
                compartir(abrir(partido(0, "Game Over", "Tigres", 4, "Leones", 3, 9))));
        assertEquals("El partido de Caribes - Magallanes lo podrás seguir en tiempo real con esta App: " + app,
                compartir(abrir(partido(0, "Pre-Game", "Caribes", 0, "Magallanes", 0, 0))));
        assertEquals("Bravos - Tiburones. Pospuesto. Descarga gratis la App: " + app,
                compartir(abrir(partido(0, "Postponed", "Bravos", 0, "Tiburones", 0, 0))));
        assertEquals("Giants 2 - Yankees 1. Inning 5 Demorado. Descarga gratis la app: " + app,
                compartir(abrir(partido(0, "Delayed: Rain", "Giants", 2, "Yankees", 1, 5))));
        assertNull(compartir(abrir(partido(0, "Cancelled", "Giants", 0, "Yankees", 0, 0))));
    }
}
