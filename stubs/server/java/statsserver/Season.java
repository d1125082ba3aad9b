/*
 * Stand-in for the stats servers (statsapi.mlb.com, bdfed.stitch.mlbinfra.com, the calendar service and
 * copa-server), for tests and the start command. Not part of the app.
 */
package statsserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The season of the data file (see its "_about" line), with the values derived from it: dates from
 * today, states, runs, hits, errors, records and the season stat lines.
 */
class Season {

    /** detailedState: codedGameState and statusCode (the calendar's game_status_ind). */
    private static final Map<String, String[]> ESTADOS = new HashMap<>();

    static {
        ESTADOS.put("Scheduled", new String[]{"S", "S"});
        ESTADOS.put("Pre-Game", new String[]{"P", "P"});
        ESTADOS.put("In Progress", new String[]{"I", "I"});
        ESTADOS.put("Final", new String[]{"F", "F"});
        ESTADOS.put("Game Over", new String[]{"O", "O"});
        ESTADOS.put("Postponed", new String[]{"D", "DR"});
        ESTADOS.put("Suspended", new String[]{"U", "UR"});
    }

    final JSONObject data;
    final LocalDate hoy = LocalDate.now();
    final List<JSONObject> juegos = new ArrayList<>();
    private final Map<Integer, JSONObject> equipos = new HashMap<>();
    private final Map<Integer, JSONObject> jugadores = new HashMap<>();

    Season(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray t = data.getJSONArray("teams");
        for (int i = 0; i < t.length(); i++) {
            equipos.put(t.getJSONObject(i).getInt("id"), t.getJSONObject(i));
        }
        JSONArray p = data.getJSONArray("players");
        for (int i = 0; i < p.length(); i++) {
            jugadores.put(p.getJSONObject(i).getInt("id"), p.getJSONObject(i));
        }
        JSONArray g = data.getJSONArray("games");
        for (int i = 0; i < g.length(); i++) {
            juegos.add(g.getJSONObject(i));
        }
        // Every answer lists games in gameDate order.
        juegos.sort(Comparator.comparing(this::gameDate));
    }

    JSONObject equipo(int id) {
        return equipos.get(id);
    }

    List<JSONObject> equipos() {
        return new ArrayList<>(equipos.values());
    }

    JSONObject jugador(int id) {
        return jugadores.get(id);
    }

    List<JSONObject> jugadores() {
        return new ArrayList<>(jugadores.values());
    }

    JSONObject juego(long pk) {
        for (JSONObject g : juegos) {
            if (g.optLong("pk") == pk) {
                return g;
            }
        }
        return null;
    }

    /** Team id of side 0 (away) or 1 (home). */
    int equipoDe(JSONObject g, int lado) throws JSONException {
        return g.getInt(lado == 0 ? "away" : "home");
    }

    LocalDate fecha(JSONObject g) {
        return hoy.plusDays(g.optInt("day"));
    }

    String gameDate(JSONObject g) {
        return fecha(g) + "T" + g.optString("time", "23:00") + ":00Z";
    }

    /** codedGameState and statusCode of the game's detailedState ("state"). */
    String[] estado(JSONObject g) {
        String[] e = ESTADOS.get(g.optString("state"));
        return e != null ? e : new String[]{"S", "S"};
    }

    boolean empezado(JSONObject g) {
        return g.has("runs");
    }

    boolean finalizado(JSONObject g) {
        String c = estado(g)[0];
        return c.equals("F") || c.equals("O");
    }

    /** Runs by inning of one side; empty before the game. */
    JSONArray entradas(JSONObject g, int lado) throws JSONException {
        return empezado(g) ? g.getJSONArray("runs").getJSONArray(lado) : new JSONArray();
    }

    int carreras(JSONObject g, int lado) throws JSONException {
        JSONArray e = entradas(g, lado);
        int r = 0;
        for (int i = 0; i < e.length(); i++) {
            r += e.getInt(i);
        }
        return r;
    }

    /** Batting (bat) or pitching (pit) lines of one side, each [id, ...]. */
    JSONArray lineas(JSONObject g, int lado, String tipo) throws JSONException {
        JSONArray box = g.optJSONArray("box");
        if (box == null) {
            return new JSONArray();
        }
        JSONArray l = box.getJSONObject(lado).optJSONArray(tipo);
        return l != null ? l : new JSONArray();
    }

    int hits(JSONObject g, int lado) throws JSONException {
        JSONArray b = lineas(g, lado, "bat");
        int h = 0;
        for (int i = 0; i < b.length(); i++) {
            h += b.getJSONArray(i).getInt(3);
        }
        return h;
    }

    int errores(JSONObject g, int lado) {
        JSONArray e = g.optJSONArray("errors");
        return e != null ? e.optInt(lado) : 0;
    }

    /** Wins and losses of a team over the final games. */
    int[] record(int equipo) throws JSONException {
        int[] wl = new int[2];
        for (JSONObject g : juegos) {
            if (!finalizado(g)) {
                continue;
            }
            for (int lado = 0; lado < 2; lado++) {
                if (equipoDe(g, lado) == equipo) {
                    boolean gano = carreras(g, lado) > carreras(g, 1 - lado);
                    wl[gano ? 0 : 1]++;
                }
            }
        }
        return wl;
    }

    static String pct(int w, int l) {
        return promedio(w, w + l);
    }

    /** ".300" style, "1.000" at one, ".000" with nothing to divide by. */
    static String promedio(int a, int b) {
        String s = String.format(Locale.US, "%.3f", b == 0 ? 0.0 : (double) a / b);
        return s.startsWith("0") ? s.substring(1) : s;
    }

    static String innings(int outs) {
        return outs / 3 + "." + outs % 3;
    }

    /** Per nine innings (ERA) or per inning (WHIP); "-.--" with no outs. */
    static String porEntradas(int valor, int outs, int entradas) {
        return outs == 0 ? "-.--" : String.format(Locale.US, "%.2f", valor * 3.0 * entradas / outs);
    }

    /** The season hitting split of a player, as the stats API names it; null with no "bat" line. */
    JSONObject bateo(JSONObject jugador) throws JSONException {
        JSONArray b = jugador.optJSONArray("bat");
        if (b == null) {
            return null;
        }
        int ab = b.getInt(1), h = b.getInt(3), d = b.getInt(4), t = b.getInt(5), hr = b.getInt(6);
        int tb = h + d + 2 * t + 3 * hr;
        return new JSONObject()
                .put("gamesPlayed", b.getInt(0)).put("atBats", ab).put("runs", b.getInt(2)).put("hits", h)
                .put("doubles", d).put("triples", t).put("homeRuns", hr).put("rbi", b.getInt(7))
                .put("baseOnBalls", b.getInt(8)).put("strikeOuts", b.getInt(9)).put("stolenBases", b.getInt(10))
                .put("avg", promedio(h, ab)).put("slg", promedio(tb, ab)).put("totalBases", tb);
    }

    /** The season pitching split of a player; null with no "pit" line. */
    JSONObject pitcheo(JSONObject jugador) throws JSONException {
        JSONArray p = jugador.optJSONArray("pit");
        if (p == null) {
            return null;
        }
        int outs = p.getInt(5), h = p.getInt(6), bb = p.getInt(10);
        return new JSONObject()
                .put("gamesPlayed", p.getInt(0)).put("gamesStarted", p.getInt(1)).put("wins", p.getInt(2))
                .put("losses", p.getInt(3)).put("saves", p.getInt(4)).put("inningsPitched", innings(outs))
                .put("hits", h).put("runs", p.getInt(7)).put("earnedRuns", p.getInt(8))
                .put("homeRuns", p.getInt(9)).put("baseOnBalls", bb).put("strikeOuts", p.getInt(11))
                .put("era", porEntradas(p.getInt(8), outs, 9)).put("whip", porEntradas(h + bb, outs, 1));
    }

    /** id and fullName of a player, with the season numbers the app shows next to the name. */
    JSONObject persona(int id) throws JSONException {
        JSONObject j = jugador(id);
        JSONObject o = new JSONObject().put("id", id).put("fullName", j != null ? j.getString("name") : "");
        JSONObject b = j != null ? bateo(j) : null;
        JSONObject p = j != null ? pitcheo(j) : null;
        if (b != null) {
            o.put("avg", b.get("avg"));
        }
        if (p != null) {
            o.put("era", p.get("era")).put("wins", p.get("wins")).put("losses", p.get("losses")).put("saves", p.get("saves"));
        }
        return o;
    }
}
