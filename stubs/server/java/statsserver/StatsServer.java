/*
 * Stand-in for the stats servers (statsapi.mlb.com, bdfed.stitch.mlbinfra.com, the calendar service and
 * copa-server), for tests and the start command. Not part of the app.
 */
package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loopback HTTP server that answers the app's requests by path (the app keeps path and query and
 * swaps scheme and host for this server's base), from the season in a JSON data file read anew at
 * each request. org.json comes from android-all. Run alone, from the project root:
 * {@code javac -cp ANDROID_ALL_JAR -d /tmp/ss stubs/server/java/statsserver/*.java} then
 * {@code java -cp /tmp/ss:ANDROID_ALL_JAR statsserver.StatsServer stubs/server/season.json 18080};
 * it prints its base URL and serves until killed.
 */
public class StatsServer {

    private static final Pattern BOXSCORE = Pattern.compile("/api/v1/game/(\\d+)/boxscore");
    private static final Pattern FEED = Pattern.compile("/api/v1\\.1/game/(\\d+)/feed/live");
    private static final Pattern CALENDARIO = Pattern.compile("/api/(ve|sc|mlb)/calendario");

    private final Path dataFile;
    private HttpServer server;

    public StatsServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Binds 127.0.0.1 on port (0 = a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::atender);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StatsServer s = new StatsServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/season.json"));
        int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("http://127.0.0.1:" + port);
    }

    private void atender(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Season s = new Season(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            JSONObject r = responder(s, ex.getRequestURI().getPath(), q);
            if (r == null) {
                code = 404;
                r = new JSONObject().put("message", "Not found");
            } else if (q.containsKey("fields")) {
                r = (JSONObject) campos(r, q.get("fields"));
            }
            body = r.toString();
        } catch (Exception e) {
            code = 500;
            body = "{\"message\":\"" + e.toString().replace("\"", "'") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Each parameter with all its values; comma lists are split. */
    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String par : raw.split("&")) {
            if (par.isEmpty()) {
                continue;
            }
            int i = par.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8);
            List<String> vals = q.computeIfAbsent(k, x -> new ArrayList<>());
            for (String p : v.split(",")) {
                if (!p.isEmpty()) {
                    vals.add(p);
                }
            }
        }
        return q;
    }

    /**
     * The answer cut to the keys that the fields parameter names, at every depth, as the stats API
     * does. The box score's player map keys (ID and the player id) name no field: they stay.
     */
    private static Object campos(Object v, List<String> fields) throws JSONException {
        if (v instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                out.put(campos(((JSONArray) v).get(i), fields));
            }
            return out;
        }
        if (!(v instanceof JSONObject)) {
            return v;
        }
        JSONObject out = new JSONObject();
        for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
            String k = it.next();
            if (fields.contains(k) || k.matches("ID\\d+")) {
                out.put(k, campos(((JSONObject) v).get(k), fields));
            }
        }
        return out;
    }

    private static String uno(Map<String, List<String>> q, String k, String def) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() ? def : v.get(0);
    }

    /** The answer for a path, or null for 404. */
    private JSONObject responder(Season s, String path, Map<String, List<String>> q) throws JSONException {
        Matcher m;
        // Only the query parameters read by these handlers (and fields, in atender) shape the
        // answer; any other, such as hydrate, which the stats API uses to add nested data, is
        // ignored here.
        if (path.equals("/api/v1/schedule") || path.equals("/api/v1/schedule/")) {
            return schedule(s, q);
        } else if ((m = BOXSCORE.matcher(path)).matches()) {
            JSONObject g = s.juego(Long.parseLong(m.group(1)));
            return g == null ? null : new Juegos(s).boxscore(g);
        } else if ((m = FEED.matcher(path)).matches()) {
            JSONObject g = s.juego(Long.parseLong(m.group(1)));
            return g == null ? null : new Juegos(s).feed(g);
        } else if (path.equals("/api/v1/people")) {
            return people(s, q);
        } else if (path.equals("/bdfed/stats/player")) {
            return lideres(s, q);
        } else if ((m = CALENDARIO.matcher(path)).matches()) {
            return calendario(s, m.group(1));
        } else if (path.equals("/api/v1/standings")) {
            return standings(s, q);
        } else if (path.equals("/copa.json")) {
            return new JSONObject().put("_copa", s.data.optBoolean("copa"));
        }
        return null;
    }

    /** Games of date (MM/dd/yyyy), filtered by sportId, each leagueId and each gameType given. */
    private JSONObject schedule(Season s, Map<String, List<String>> q) throws JSONException {
        // A missing or malformed date makes LocalDate.parse throw, and atender turns that into a
        // 500, whereas the stats API answers a schedule request that has no date with the current
        // day's games.
        LocalDate fecha = LocalDate.parse(uno(q, "date", ""), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        List<String> ligas = q.getOrDefault("leagueId", Collections.emptyList());
        List<String> tipos = q.getOrDefault("gameType", Collections.emptyList());
        String deporte = uno(q, "sportId", null);
        List<JSONObject> juegos = new ArrayList<>();
        for (JSONObject g : s.juegos) {
            JSONObject away = s.equipo(s.equipoDe(g, 0));
            JSONObject home = s.equipo(s.equipoDe(g, 1));
            if (s.fecha(g).equals(fecha)
                    && (deporte == null || deporte.equals(String.valueOf(home.getInt("sportId"))))
                    && (ligas.isEmpty() || ligas.contains(String.valueOf(home.getInt("leagueId"))) || ligas.contains(String.valueOf(away.getInt("leagueId"))))
                    && (tipos.isEmpty() || tipos.contains(g.optString("type")))) {
                juegos.add(g);
            }
        }
        return new Juegos(s).schedule(juegos);
    }

    /** People in the order asked, each with a season split per group it has a line for. */
    private JSONObject people(Season s, Map<String, List<String>> q) throws JSONException {
        JSONArray people = new JSONArray();
        for (String id : q.getOrDefault("personIds", Collections.emptyList())) {
            JSONObject j = s.jugador(Integer.parseInt(id.trim()));
            if (j == null) {
                continue;
            }
            JSONArray stats = new JSONArray();
            JSONObject[] splits = {s.bateo(j), s.pitcheo(j)};
            String[] grupos = {"hitting", "pitching"};
            for (int i = 0; i < 2; i++) {
                if (splits[i] != null) {
                    stats.put(new JSONObject().put("group", new JSONObject().put("displayName", grupos[i]))
                            .put("splits", new JSONArray().put(new JSONObject().put("stat", splits[i]))));
                }
            }
            people.put(new JSONObject().put("id", j.getInt("id")).put("fullName", j.getString("name")).put("stats", stats));
        }
        return new JSONObject().put("people", people);
    }

    /** Season rows of one group and sport, sorted on sortStat in order, cut at limit. */
    private JSONObject lideres(Season s, Map<String, List<String>> q) throws JSONException {
        boolean bateo = uno(q, "group", "hitting").equals("hitting");
        String deporte = uno(q, "sportId", null);
        String orden = uno(q, "sortStat", bateo ? "hits" : "wins");
        final String campo = orden.equals("earnedRunAverage") ? "era" : orden;
        List<JSONObject> filas = new ArrayList<>();
        for (JSONObject j : s.jugadores()) {
            JSONObject t = s.equipo(j.getInt("team"));
            JSONObject fila = bateo ? s.bateo(j) : s.pitcheo(j);
            if (fila == null || (deporte != null && !deporte.equals(String.valueOf(t.getInt("sportId"))))) {
                continue;
            }
            filas.add(fila.put("playerId", j.getInt("id")).put("playerName", j.getString("name"))
                    .put("positionAbbrev", j.getString("pos")).put("teamId", t.getInt("id"))
                    .put("teamAbbrev", t.getString("abbreviation")).put("teamShortName", t.getString("teamName")));
        }
        Comparator<JSONObject> cmp = Comparator.comparingDouble(f -> valor(f, campo));
        filas.sort(uno(q, "order", "desc").equals("asc") ? cmp : cmp.reversed());
        int limite = Integer.parseInt(uno(q, "limit", String.valueOf(filas.size())));
        return new JSONObject().put("totalSplits", filas.size())
                .put("stats", new JSONArray(filas.subList(0, Math.min(limite, filas.size()))));
    }

    /** A stat as a number; "-.--" (no innings) sorts after every ERA. */
    private static double valor(JSONObject fila, String campo) {
        try {
            return Double.parseDouble(fila.optString(campo));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** The calendar rows of a league (ve: LVBP, sc: Serie del Caribe, mlb: MLB); null with no games. */
    private JSONObject calendario(Season s, String liga) throws JSONException {
        DateTimeFormatter dia = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        DateTimeFormatter et = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        JSONArray rows = new JSONArray();
        for (JSONObject g : s.juegos) {
            JSONObject away = s.equipo(s.equipoDe(g, 0));
            JSONObject home = s.equipo(s.equipoDe(g, 1));
            boolean es = liga.equals("ve") ? home.getInt("leagueId") == 135
                    : home.getInt("sportId") == (liga.equals("sc") ? 51 : 1);
            if (!es) {
                continue;
            }
            ZonedDateTime hora = ZonedDateTime.parse(s.gameDate(g)).withZoneSameInstant(ZoneId.of("America/New_York"));
            JSONObject row = new JSONObject()
                    .put("game_id", s.fecha(g).format(dia) + "/" + away.getString("abbreviation").toLowerCase()
                            + "-" + home.getString("abbreviation").toLowerCase() + "-1")
                    .put("game_time_et", hora.format(et))
                    .put("game_status_ind", s.estado(g)[1])
                    .put("away_team_id", away.getInt("id")).put("away_team_short", away.getString("teamName"))
                    .put("home_team_id", home.getInt("id")).put("home_team_short", home.getString("teamName"));
            if (s.empezado(g)) {
                row.put("away_score", s.carreras(g, 0)).put("home_score", s.carreras(g, 1))
                        .put("inning", s.entradas(g, 0).length());
            }
            rows.put(row);
        }
        if (rows.length() == 0) {
            return null;
        }
        return new JSONObject().put(liga.equals("mlb") ? "wbc_schedule" : "schedule_vw_complete",
                new JSONObject().put("queryResults", new JSONObject().put("row", rows)));
    }

    /** One record per league asked that has teams, by winning percentage, from the final games. */
    private JSONObject standings(Season s, Map<String, List<String>> q) throws JSONException {
        JSONArray records = new JSONArray();
        JSONObject ligas = s.data.getJSONObject("leagues");
        for (String liga : q.getOrDefault("leagueId", Collections.emptyList())) {
            List<int[]> filas = new ArrayList<>();
            for (JSONObject t : s.equipos()) {
                if (String.valueOf(t.getInt("leagueId")).equals(liga)) {
                    int[] wl = s.record(t.getInt("id"));
                    filas.add(new int[]{t.getInt("id"), wl[0], wl[1]});
                }
            }
            if (filas.isEmpty()) {
                continue;
            }
            filas.sort(Comparator.<int[]>comparingDouble(f -> f[1] + f[2] == 0 ? 0 : (double) f[1] / (f[1] + f[2]))
                    .thenComparingInt(f -> f[1]).reversed().thenComparingInt(f -> f[2]));
            int[] lider = filas.get(0);
            JSONArray teamRecords = new JSONArray();
            for (int[] f : filas) {
                int dif = (lider[1] - f[1]) + (f[2] - lider[2]);
                teamRecords.put(new JSONObject()
                        .put("team", new JSONObject().put("id", f[0]).put("name", s.equipo(f[0]).getString("name")))
                        .put("wins", f[1]).put("losses", f[2]).put("winningPercentage", Season.pct(f[1], f[2]))
                        .put("gamesBack", dif <= 0 ? "-" : dif / 2 + "." + (dif % 2 == 0 ? "0" : "5")));
            }
            records.put(new JSONObject().put("league", new JSONObject().put("id", Integer.parseInt(liga))
                    .put("name", ligas.optString(liga))).put("teamRecords", teamRecords));
        }
        return new JSONObject().put("records", records);
    }
}
