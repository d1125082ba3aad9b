/*
 * Stand-in for the stats servers (statsapi.mlb.com, bdfed.stitch.mlbinfra.com, the calendar service and
 * copa-server), for tests and the start command. Not part of the app.
 */
package statsserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game answers of the stats API: schedule entries, the live feed and the box score, built from
 * one game of the data file.
 */
class Juegos {

    private static final String[] LADOS = {"away", "home"};

    private final Season s;

    Juegos(Season s) {
        this.s = s;
    }

    private JSONObject equipo(int id) throws JSONException {
        JSONObject t = s.equipo(id);
        return new JSONObject().put("id", id).put("name", t.getString("name")).put("teamName", t.getString("teamName"))
                .put("abbreviation", t.getString("abbreviation"));
    }

    private JSONObject status(JSONObject g) throws JSONException {
        String[] e = s.estado(g);
        return new JSONObject().put("codedGameState", e[0]).put("detailedState", g.getString("state"));
    }

    /** A schedule entry of the game, as hydrated with linescore and team. */
    JSONObject partido(JSONObject g) throws JSONException {
        JSONObject teams = new JSONObject();
        for (int lado = 0; lado < 2; lado++) {
            int id = s.equipoDe(g, lado);
            int[] wl = s.record(id);
            // This leagueRecord carries only wins and losses; the stats API's schedule also gives
            // pct there, which this stub leaves out.
            JSONObject t = new JSONObject()
                    .put("leagueRecord", new JSONObject().put("wins", wl[0]).put("losses", wl[1]))
                    .put("team", equipo(id));
            if (s.empezado(g)) {
                t.put("score", s.carreras(g, lado));
            }
            teams.put(LADOS[lado], t);
        }
        return new JSONObject().put("gamePk", g.getLong("pk")).put("gameType", g.getString("type"))
                .put("gameDate", s.gameDate(g)).put("status", status(g)).put("teams", teams)
                .put("linescore", linescore(g)).put("venue", new JSONObject().put("name", s.equipo(s.equipoDe(g, 1)).getString("venue")));
    }

    /** The schedule answer: {"dates":[]} or one date with its games. */
    JSONObject schedule(List<JSONObject> juegos) throws JSONException {
        JSONArray dates = new JSONArray();
        if (!juegos.isEmpty()) {
            JSONArray games = new JSONArray();
            for (JSONObject g : juegos) {
                games.put(partido(g));
            }
            dates.put(new JSONObject().put("date", s.fecha(juegos.get(0)).toString()).put("games", games));
        }
        return new JSONObject().put("dates", dates);
    }

    /** Innings, team totals and, while live, the inning, count and runners. */
    JSONObject linescore(JSONObject g) throws JSONException {
        JSONObject ls = new JSONObject();
        JSONArray away = s.entradas(g, 0);
        JSONArray home = s.entradas(g, 1);
        JSONArray innings = new JSONArray();
        for (int i = 0; i < away.length(); i++) {
            JSONObject h = new JSONObject();
            // A half not played yet has no runs.
            if (i < home.length()) {
                h.put("runs", home.getInt(i));
            }
            innings.put(new JSONObject().put("num", i + 1).put("home", h).put("away", new JSONObject().put("runs", away.getInt(i))));
        }
        JSONObject teams = new JSONObject();
        for (int lado = 0; lado < 2; lado++) {
            JSONObject t = new JSONObject();
            if (s.empezado(g)) {
                t.put("runs", s.carreras(g, lado)).put("hits", s.hits(g, lado)).put("errors", s.errores(g, lado));
            }
            teams.put(LADOS[lado], t);
        }
        ls.put("innings", innings).put("teams", teams);
        if (away.length() > 0) {
            // The away side has one more inning than the home side during a top half.
            ls.put("currentInning", away.length()).put("isTopInning", home.length() < away.length());
        }
        JSONObject play = g.optJSONObject("play");
        JSONObject offense = new JSONObject();
        JSONObject defense = new JSONObject();
        if (play != null) {
            ls.put("balls", play.getInt("balls")).put("strikes", play.getInt("strikes")).put("outs", play.getInt("outs"));
            offense.put("batter", s.persona(play.getInt("batter")));
            for (String base : new String[]{"first", "second", "third"}) {
                if (play.optInt(base) != 0) {
                    offense.put(base, s.persona(play.getInt(base)));
                }
            }
            defense.put("pitcher", s.persona(play.getInt("pitcher")));
        }
        return ls.put("offense", offense).put("defense", defense);
    }

    /** The v1.1 live feed: gameData and liveData (plays.currentPlay, linescore, decisions). */
    JSONObject feed(JSONObject g) throws JSONException {
        JSONObject home = s.equipo(s.equipoDe(g, 1));
        JSONObject teams = new JSONObject();
        JSONObject probables = new JSONObject();
        JSONArray prob = g.optJSONArray("probables");
        for (int lado = 0; lado < 2; lado++) {
            teams.put(LADOS[lado], equipo(s.equipoDe(g, lado)));
            if (prob != null && prob.optInt(lado) != 0) {
                probables.put(LADOS[lado], s.persona(prob.getInt(lado)));
            }
        }
        JSONObject gameData = new JSONObject()
                .put("game", new JSONObject().put("pk", g.getLong("pk")).put("type", g.getString("type")))
                .put("datetime", new JSONObject().put("dateTime", s.gameDate(g)))
                .put("status", status(g)).put("teams", teams)
                .put("venue", new JSONObject().put("name", home.getString("venue"))
                        .put("location", new JSONObject().put("city", home.getString("city"))))
                .put("probablePitchers", probables);

        JSONObject linescore = linescore(g);
        JSONObject plays = new JSONObject();
        if (s.empezado(g)) {
            JSONObject current = new JSONObject()
                    .put("result", new JSONObject().put("awayScore", s.carreras(g, 0)).put("homeScore", s.carreras(g, 1)))
                    .put("about", new JSONObject().put("inning", linescore.optInt("currentInning"))
                            .put("halfInning", linescore.optBoolean("isTopInning") ? "top" : "bottom")
                            .put("isTopInning", linescore.optBoolean("isTopInning")));
            JSONObject play = g.optJSONObject("play");
            if (play != null) {
                current.put("count", new JSONObject().put("balls", play.getInt("balls"))
                        .put("strikes", play.getInt("strikes")).put("outs", play.getInt("outs")));
                current.put("matchup", new JSONObject().put("batter", s.persona(play.getInt("batter")))
                        .put("pitcher", s.persona(play.getInt("pitcher"))));
            }
            plays.put("currentPlay", current);
        }
        JSONObject decisions = new JSONObject();
        String[][] claves = {{"win", "winner"}, {"loss", "loser"}, {"save", "save"}};
        for (String[] c : claves) {
            if (g.optInt(c[0]) != 0) {
                decisions.put(c[1], s.persona(g.getInt(c[0])));
            }
        }
        JSONObject liveData = new JSONObject().put("plays", plays).put("linescore", linescore).put("decisions", decisions);
        return new JSONObject().put("gamePk", g.getLong("pk")).put("gameData", gameData).put("liveData", liveData);
    }

    /** The box score: per side the team, batters and pitchers in order, and each player's lines. */
    JSONObject boxscore(JSONObject g) throws JSONException {
        JSONObject teams = new JSONObject();
        for (int lado = 0; lado < 2; lado++) {
            JSONObject players = new JSONObject();
            JSONArray batters = new JSONArray();
            JSONArray pitchers = new JSONArray();
            JSONArray bat = s.lineas(g, lado, "bat");
            for (int i = 0; i < bat.length(); i++) {
                JSONArray l = bat.getJSONArray(i);
                JSONObject batting = new JSONObject().put("atBats", l.getInt(1)).put("runs", l.getInt(2))
                        .put("hits", l.getInt(3)).put("rbi", l.getInt(4)).put("baseOnBalls", l.getInt(5))
                        .put("strikeOuts", l.getInt(6));
                // Every batter gets a multiple of 100, in line order. The stats API gives a
                // substitute the slot of the player replaced plus one (101, 102 ...), so this stub
                // never marks a batter as a substitute.
                players.put("ID" + l.getInt(0), jugador(l.getInt(0), batting, new JSONObject())
                        .put("battingOrder", String.valueOf((i + 1) * 100)));
                batters.put(l.getInt(0));
            }
            JSONArray pit = s.lineas(g, lado, "pit");
            for (int i = 0; i < pit.length(); i++) {
                JSONArray l = pit.getJSONArray(i);
                JSONObject pitching = new JSONObject().put("outs", l.getInt(1))
                        .put("inningsPitched", Season.innings(l.getInt(1))).put("hits", l.getInt(2))
                        .put("runs", l.getInt(3)).put("earnedRuns", l.getInt(4)).put("baseOnBalls", l.getInt(5))
                        .put("strikeOuts", l.getInt(6));
                players.put("ID" + l.getInt(0), jugador(l.getInt(0), new JSONObject(), pitching));
                pitchers.put(l.getInt(0));
            }
            teams.put(LADOS[lado], new JSONObject().put("team", equipo(s.equipoDe(g, lado)))
                    .put("batters", batters).put("pitchers", pitchers).put("players", players));
        }
        return new JSONObject().put("teams", teams);
    }

    private JSONObject jugador(int id, JSONObject batting, JSONObject pitching) throws JSONException {
        JSONObject j = s.jugador(id);
        JSONObject b = s.bateo(j);
        JSONObject p = s.pitcheo(j);
        return new JSONObject()
                .put("person", new JSONObject().put("id", id).put("fullName", j.getString("name")))
                .put("position", new JSONObject().put("abbreviation", j.getString("pos")))
                .put("stats", new JSONObject().put("batting", batting).put("pitching", pitching))
                .put("seasonStats", new JSONObject().put("batting", b != null ? b : new JSONObject())
                        .put("pitching", p != null ? p : new JSONObject()));
    }
}
