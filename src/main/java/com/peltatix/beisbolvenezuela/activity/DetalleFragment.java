/*
 * Shows the detail screen for one baseball game. It first paints the header from a Partido passed
 * in the fragment arguments, then fetches the live game feed by game id and redraws the screen
 * from the reply. CargarDetalle parses the feed into local Partido, Bateador, Pitcher and Pizarra
 * objects. It then chooses what to show from the game's detailed state text: the live count and
 * matchup, the winning, losing and saving pitchers, or the probable starters. Each display path
 * then calls a CargarStats method, which fetches season stats by player id and overwrites the ERA,
 * average and win-loss text already drawn. A swipe reruns CargarDetalle, and every callback writes
 * directly into the view fields bound in onCreateView, so those views must exist before any reply
 * arrives.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.model.Bateador;
import com.peltatix.beisbolvenezuela.model.Partido;
import com.peltatix.beisbolvenezuela.model.Pitcher;
import com.peltatix.beisbolvenezuela.model.Pizarra;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also serves as its own swipe-refresh listener. Views whose names end in 1 or _v
 * receive away-team data and those ending in 2 or _c receive home-team data, as onCreateView and
 * CargarDetalle fill them.
 */
public class DetalleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * onRefresh sets this layout's refreshing flag and hidePDialog clears it.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pairs of views split by side: equipo_v, marcador_v, hit1, error1, carrera1 and equipo1 hold
     * the away team; their _c and 2 partners hold the home team.
     */
    private TextView inning, equipo_c, equipo_v, marcador_c, marcador_v, out, bola, strike, nombre_pitcher, era, ganado, perdido, nombre_bateador, avg, equipo1, equipo2, venue, location, finalizado, hora_juego, hit1, hit2, error1, error2, carrera1, carrera2;
    /**
     * Before the game these same _ga views show the away probable starter and the _pe views show
     * the home one.
     */
    private TextView nombre_pitcher_ga, nombre_pitcher_pe,nombre_pitcher_sa,era_ga,era_pe,era_sa;//relativos ----> ga = ganador, pe = perdedor /// sa= salvado
    /**
     * diamante shows a "base"+n drawable picked from the runners on base; bajaalta shows the
     * "alto" or "bajo" drawable for the half inning.
     */
    private ImageView diamante, bajaalta;
    private Toolbar mToolbar;
    /**
     * CargarDetalle builds each feed URL as url + game id + fields.
     */
    private String url = "https://statsapi.mlb.com/api/v1.1/game/";
    /**
     * Path and key filter appended after the game id. Keys that CargarDetalle reads with getX must
     * be present in the reply, or the whole parse stops in its catch; keys read with optX fall
     * back to their defaults.
     */
    private String fields = "/feed/live?fields=gameData,venue,name,location,city,probablePitchers,home,away,fullName,name,id,liveData,linescore,innings,num,runs,teams,hits,errors,decisions,winner,loser,save,gameData,liveData,status,abstractGameState,codedGameState,game,pk,id,type,datetime,ampm,time,teams,away,home,name,plays,currentPlay,about,inning,halfInning,count,balls,outs,strikes,teamName,abbreviation,runnerIndex,result,awayScore,homeScore,matchup,batter,pitcher,stats,detailedState,avg,runners,linescore,offense,first,second,third";
    /**
     * The CargarStats methods append comma-separated ids and then fields_stats, e.g. url_stats +
     * "11,22" + fields_stats.
     */
    private String url_stats = "https://statsapi.mlb.com/api/v1/people?personIds=";
    /**
     * The stats parsers scan each person's stats array for the group whose displayName is
     * "hitting" or "pitching" and read only splits[0].stat.
     */
    private String fields_stats = "&season=2018&hydrate=stats(group=[hitting,pitching],type=season)&fields=people,id,fullName,boxscoreName,stats,splits,avg,stat,group,displayName,era,wins,losses,era,saves";
    /**
     * The game from the "partido" argument. It supplies the first paint, the id for every feed
     * request, and fallback values for the start time, strikes and balls.
     */
    private Partido partido_ini;
    /**
     * Shared Volley image loader. It is set in onCreateView and passed to every setImageUrl call.
     */
    private ImageLoader imageLoader;
    /**
     * The ganador and perdedor photo views double as the away and home probable-starter photos
     * before the game.
     */
    private NetworkImageView logo_equipo_1, logo_equipo_2, img_pitcher, img_bateador,img_pitcher_ganador,img_pitcher_perdedor,img_pitcher_salvado;
    /**
     * Three box-score rows: the header with inning numbers (boxscore), away runs and home runs.
     * Extra-inning cells are inserted into all three at the same index so the columns stay
     * aligned.
     */
    private LinearLayout boxscore_away, boxscore_home, boxscore;
    private Spinner spinner;
    /**
     * W-L views for the _ga and _pe cards, plus the save count. Inside CargarDetalle's callback, a
     * local Pitcher of the same name shadows the salvado field.
     */
    private TextView ganado_pe,ganado_ga,perdido_pe,perdido_ga,salvado;

    /**
     * Reads the game from the arguments. onCreateView uses partido_ini right away, so the
     * arguments must hold a Serializable Partido under "partido".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AppController application = (AppController) getActivity().getApplication();
        application.getDefaultTracker();
        // Without arguments, partido_ini stays null.
        if (getArguments() != null) {
            partido_ini = (Partido) getArguments().getSerializable("partido");
        }
    }
    /**
     * Public no-argument constructor, which Android needs to recreate the fragment. Data goes in
     * through the arguments Bundle instead.
     */
    public DetalleFragment() {
    }

    /**
     * Root of the inflated layout. It is kept so the response callbacks can look up cards by id
     * after onCreateView has returned.
     */
    View rootView;

    /**
     * Builds a player photo URL from a player id taken from the feed. An id of 0 still produces a
     * URL; the sinfoto2 default and error images set in onCreateView cover a failed load.
     */
    private String generarUrlFotoJugador(int id_jugador){
        return "http://mlb.mlb.com/images/players/assets/74_"+id_jugador+".png";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the container attaches the view itself.
        rootView = inflater.inflate(R.layout.detalle_juego, container, false);

        // The app-wide image loader, shared with every other screen through AppController.
        imageLoader = AppController.getInstance().getImageLoader();

        // Registers this fragment as the listener, so a pull gesture calls onRefresh.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);
        inning = (TextView) rootView.findViewById(R.id.inning);
        equipo_v = (TextView) rootView.findViewById(R.id.nombre_equipo_1);
        equipo_c = (TextView) rootView.findViewById(R.id.nombre_equipo_2);
        marcador_v = (TextView) rootView.findViewById(R.id.marcador_equipo_1);
        marcador_c = (TextView) rootView.findViewById(R.id.marcador_equipo_2);
        diamante = (ImageView) rootView.findViewById(R.id.diamante);
        out = (TextView) rootView.findViewById(R.id.out);
        bola = (TextView) rootView.findViewById(R.id.bola);
        strike = (TextView) rootView.findViewById(R.id.strike);
        bajaalta = (ImageView) rootView.findViewById(R.id.bajalta);

        nombre_pitcher = (TextView) rootView.findViewById(R.id.nombre_pitcher);
        nombre_bateador = (TextView) rootView.findViewById(R.id.nombre_bateador);
        avg = (TextView) rootView.findViewById(R.id.avg);
        era = (TextView) rootView.findViewById(R.id.era);
        ganado = (TextView) rootView.findViewById(R.id.ganado);
        perdido = (TextView) rootView.findViewById(R.id.perdido);

        equipo1 = (TextView) rootView.findViewById(R.id.equipo1);
        equipo2 = (TextView) rootView.findViewById(R.id.equipo2);


        // Header, away and home rows of the per-inning board. The extra-inning code inserts cells
        // into them by index.
        boxscore_away = (LinearLayout) rootView.findViewById(R.id.row_boxscore_away);
        boxscore_home = (LinearLayout) rootView.findViewById(R.id.row_boxscore_home);
        boxscore = (LinearLayout) rootView.findViewById(R.id.row_boxscore);

        hit1 = (TextView) rootView.findViewById(R.id.hit1);
        hit2 = (TextView) rootView.findViewById(R.id.hit2);

        carrera1 = (TextView) rootView.findViewById(R.id.carrera1);
        carrera2 = (TextView) rootView.findViewById(R.id.carrera2);

        error1 = (TextView) rootView.findViewById(R.id.error1);
        error2 = (TextView) rootView.findViewById(R.id.error2);

        logo_equipo_1 = (NetworkImageView) rootView.findViewById(R.id.logo_equipo_1);
        logo_equipo_2 = (NetworkImageView) rootView.findViewById(R.id.logo_equipo_2);

        finalizado = (TextView) rootView.findViewById(R.id.finalizado);
        hora_juego = (TextView) rootView.findViewById(R.id.hora_juego);
        venue = (TextView) rootView.findViewById(R.id.venue);
        location = (TextView) rootView.findViewById(R.id.lugar);

        //relativiso pitcher ganador y perddedor
        nombre_pitcher_ga=(TextView) rootView.findViewById(R.id.nombre_pitcher_ga);
        nombre_pitcher_pe=(TextView) rootView.findViewById(R.id.nombre_pitcher_pe);
        nombre_pitcher_sa=(TextView) rootView.findViewById(R.id.nombre_pitcher_sa);
        era_ga=(TextView) rootView.findViewById(R.id.era_ga);
        era_pe=(TextView) rootView.findViewById(R.id.era_pe);
        era_sa=(TextView) rootView.findViewById(R.id.era_sa);
        ganado_ga=(TextView) rootView.findViewById(R.id.ganado_ga);
        ganado_pe=(TextView) rootView.findViewById(R.id.ganado_pe);
        perdido_ga=(TextView) rootView.findViewById(R.id.perdido_ga);
        perdido_pe=(TextView) rootView.findViewById(R.id.perdido_pe);
        salvado=(TextView) rootView.findViewById(R.id.salvado_sa);

        img_pitcher_ganador=(NetworkImageView) rootView.findViewById(R.id.foto_pitcher_ganador);
        img_pitcher_perdedor=(NetworkImageView) rootView.findViewById(R.id.foto_pitcher_perdedor);
        img_pitcher_salvado=(NetworkImageView) rootView.findViewById(R.id.foto_pitcher_salvado);
        img_pitcher = (NetworkImageView) rootView.findViewById(R.id.foto_pitcher);
        img_bateador= (NetworkImageView) rootView.findViewById(R.id.foto_bateador);

        // The same placeholder serves as the default while loading and as the error image, so a
        // missing photo or an id of 0 shows it.
        img_pitcher_ganador.setDefaultImageResId(R.drawable.sinfoto2);img_pitcher_ganador.setErrorImageResId(R.drawable.sinfoto2);
        img_pitcher_perdedor.setDefaultImageResId(R.drawable.sinfoto2);img_pitcher_perdedor.setErrorImageResId(R.drawable.sinfoto2);
        img_pitcher_salvado.setDefaultImageResId(R.drawable.sinfoto2);img_pitcher_salvado.setErrorImageResId(R.drawable.sinfoto2);

        img_pitcher.setDefaultImageResId(R.drawable.sinfoto2);img_pitcher.setErrorImageResId(R.drawable.sinfoto2);
        img_bateador.setDefaultImageResId(R.drawable.sinfoto2);img_bateador.setErrorImageResId(R.drawable.sinfoto2);

        // First paint from the passed Partido keeps the header filled while the feed request runs.
        // CargarDetalle overwrites these values once the reply arrives.
        equipo_v.setText(partido_ini.getEquipo_visitante());
        equipo_c.setText(partido_ini.getEquipo_casa());
        marcador_v.setText(partido_ini.getRun_visitante() + "");
        marcador_c.setText(partido_ini.getRun_casa() + "");

        // Count, bases and inning are drawn only for a live game. The diamond takes a drawable id
        // stored in the Partido, not a runner count.
        if (partido_ini.getEstado().trim().equals("In Progress") || partido_ini.getEstado().contains("Challenge")) {
            diamante.setImageResource(partido_ini.getBases());
            out.setText(partido_ini.getOuts() + " OUT");
            bola.setText(partido_ini.getBalls() + "-");
            strike.setText(partido_ini.getStrikes() + ",");

            inning.setText(partido_ini.getInning() + "");
            bajaalta.setImageResource(partido_ini.getTop_inning());

        }
        // These logo URLs use the ids exactly as the passed Partido stores them. CargarDetalle
        // strips the "t" prefix from its own ids before building the same URLs.
        logo_equipo_2.setImageUrl("http://mlb.mlb.com/mlb/images/team_logos/124x150/" + partido_ini.getCasa_id() + ".png", imageLoader);
        logo_equipo_1.setImageUrl("http://mlb.mlb.com/mlb/images/team_logos/124x150/" + partido_ini.getVisitante_id() + ".png", imageLoader);

        // If the logo download fails, the bundled team drawable is shown instead.
        logo_equipo_2.setErrorImageResId(partido_ini.getLogo_casa());
        logo_equipo_1.setErrorImageResId(partido_ini.getLogo_visita());
        // The feed request runs asynchronously, so the view is returned with first-paint values
        // and updated later.
        CargarDetalle();
        return rootView;
    }

    /**
     * Fetches the live feed for partido_ini's id. The response callback parses it in four
     * state-driven blocks (score, probable pitchers, live matchup, decisions), then redraws the
     * views in a second pass keyed on the same state text. Any failure inside the callback lands
     * in the catch at its end, which stops the spinner and keeps whatever was already drawn.
     * onCreateView and onRefresh both call it.
     */
    private void CargarDetalle() {
        // Volley delivers onResponse and onErrorResponse on the main thread, so both callbacks can
        // touch the views directly.
        JsonObjectRequest reqJSON = new JsonObjectRequest(url + partido_ini.getId() + fields, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d("url detalle", url + partido_ini.getId()  + fields);
                JSONObject gameData;
                JSONObject currentPlay;
                JSONObject game;
                // New objects are built for each reply, so nothing from an earlier refresh carries
                // over except what the views already show.
                Partido partido = null;
                Bateador batte;
                // pitch is the current pitcher, ganador, perdedor and salvado are a finished
                // game's decision pitchers, and pitcher_ga and pitcher_pe are the away and home
                // probable starters.
                Pitcher pitch,ganador,perdedor,salvado,pitcher_pe,pitcher_ga;
                Pizarra pizarra;
                try {


                    // gameData, game, teams, datetime and status are required. getJSONObject
                    // throws if any is missing, which abandons the whole update.
                    gameData = response.getJSONObject("gameData");
                    game = gameData.getJSONObject("game");
                    JSONObject teams = gameData.getJSONObject("teams");
                    JSONObject away = teams.getJSONObject("away");
                    JSONObject home = teams.getJSONObject("home");
                    // The venue is optional; when it is missing, the else branch below fills in
                    // placeholder strings.
                    JSONObject venue = gameData.optJSONObject("venue");

                    JSONObject datetime = gameData.getJSONObject("datetime");

                    JSONObject status = gameData.getJSONObject("status");

                    JSONObject liveData = response.getJSONObject("liveData");
                    JSONObject plays = liveData.getJSONObject("plays");
                    JSONObject linescore = liveData.getJSONObject("linescore");


                    // currentPlay is absent before the first pitch, so it may be null. The score
                    // block checks for that.
                    currentPlay = plays.optJSONObject("currentPlay");

                    partido = new Partido();

                    batte = new Bateador();
                    pitch = new Pitcher();
                    ganador= new Pitcher();
                    perdedor= new Pitcher();
                    salvado= new Pitcher();
                    pitcher_pe= new Pitcher();
                    pitcher_ga= new Pitcher();
                    pizarra = new Pizarra();
                    // These abbreviations go to the box-score header rows equipo1 and equipo2.
                    String abreviatura_casa = home.getString("abbreviation");

                    String abreviatura_visitante = away.getString("abbreviation");

                    if (venue != null) {
                        partido.setEstadio(venue.optString("name", "Por confirmar"));
                        // When a venue exists, its location object is required. getJSONObject
                        // throws if it is missing, and the parse ends in the outer catch.
                        JSONObject location = venue.getJSONObject("location");
                        partido.setLugar(location.optString("city", "Venezuela"));

                    } else {
                        partido.setEstadio("Por Confirmar");
                        partido.setLugar("Venezuela");
                    }
                    partido.setEquipo_casa(home.getString("teamName"));
                    partido.setEquipo_visitante(away.getString("teamName"));

                    // getIdentifier looks up a drawable named "equipo" plus the team id and
                    // returns 0 when none exists. The result becomes the logo's default and error
                    // image.
                    partido.setLogo_casa(getResources().getIdentifier("equipo" + home.getInt("id"), "drawable", getActivity().getPackageName()));
                    partido.setLogo_visita(getResources().getIdentifier("equipo" + away.getInt("id"), "drawable", getActivity().getPackageName()));

                    // Team ids are stored with a "t" prefix, e.g. home id 123 becomes "t123". The
                    // logo URLs below remove it again.
                    partido.setCasa_id("t" + home.getString("id") + "");
                    partido.setVisitante_id("t" + away.getString("id") + "");

                    // The feed's datetime is not parsed, so the start time shown comes from the
                    // passed Partido.
                    partido.setHora(partido_ini.getHora());

                    // Every branch below tests this text with equals or contains. A state matching
                    // none of them is drawn with the decision cards and no status label.
                    String estado = status.getString("detailedState");
                    partido.setEstado(estado);
                    // States that carry a score. A game with no play yet (a delayed start) has no
                    // currentPlay and no score to read.
                    if (currentPlay != null && (estado.trim().equals("In Progress") || estado.trim().contains("Completed") || estado.trim().contains("Challenge") ||
                            estado.trim().equals("Final") || estado.trim().contains("Delayed") || estado.trim().equals("Game Over")
                            || estado.trim().contains("Challenge"))) {

                        // Runs are taken from the current play's result, not from linescore.
                        JSONObject result = currentPlay.getJSONObject("result");
                        partido.setRun_casa(result.getInt("homeScore"));
                        partido.setRun_visitante(result.getInt("awayScore"));

                        JSONObject lineScoreTeams = linescore.getJSONObject("teams");
                        // The linescore teams objects hold each side's hits and errors totals.
                        JSONObject homeLineScore = lineScoreTeams.optJSONObject("home");
                        JSONObject awayLineScore = lineScoreTeams.optJSONObject("away");

                        partido.setHit_casa(homeLineScore.getInt("hits"));
                        partido.setHit_visitante(awayLineScore.getInt("hits"));

                        partido.setError_casa(homeLineScore.getInt("errors"));
                        partido.setError_visitante(awayLineScore.getInt("errors"));
                        // Per-inning runs are kept as strings, in inning order, one list per side.
                        ArrayList<String> carreras_locales = new ArrayList<String>();
                        ArrayList<String> carreras_visitante = new ArrayList<String>();


                        // Inner try: a malformed innings array only leaves the run lists short,
                        // and the rest of the update still runs.
                        try {
                            JSONArray inning = linescore.getJSONArray("innings");
                            for (int i = 0; i < inning.length(); i++) {

                                JSONObject inning_singular = inning.getJSONObject(i);

                                JSONObject inning_local_obj = inning_singular.optJSONObject("home");
                                JSONObject inning_visitante_obj = inning_singular.optJSONObject("away");
                                // An inning half without a runs key is skipped. If the bottom of
                                // the 5th has no runs yet, home gets 4 entries while away has 5.
                                if (inning_local_obj != null && inning_local_obj.optString("runs", null) != null) {

                                    String in_l = inning_local_obj.getString("runs");
                                    carreras_locales.add(in_l);

                                }
                                if (inning_visitante_obj != null && inning_visitante_obj.optString("runs", null) != null) {

                                    String in_v = inning_visitante_obj.getString("runs");
                                    carreras_visitante.add(in_v);

                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The lists are stored even when only partly filled; the scoreboard loop
                        // below reads them.
                        pizarra.setBox_away(carreras_visitante);
                        pizarra.setBox_home(carreras_locales);


                    }

                    // Before the first pitch only the probable starters are known. "Delayed Start"
                    // matches here and also matches the "Delayed" tests elsewhere.
                    if (partido.getEstado().trim().equals("Pre-Game") || partido.getEstado().trim().equals("Scheduled") || partido.getEstado().trim().contains("Delayed Start") || partido.getEstado().trim().equals("Preview") || partido.getEstado().trim().equals("Warmup")) {
                        // probablePitchers itself is required here, but either side may be
                        // missing.
                        JSONObject probablePitchers = gameData.getJSONObject("probablePitchers");
                        JSONObject prob_home = probablePitchers.optJSONObject("home");
                        JSONObject prob_away = probablePitchers.optJSONObject("away");

                        // The away probable starter goes into pitcher_ga and the home one into
                        // pitcher_pe. An unknown starter gets id 0, which keeps it out of the
                        // stats request later.
                        if(prob_away!=null) {
                            pitcher_ga.setId(prob_away.optInt("id", 0));
                            pitcher_ga.setNombre(prob_away.getString("fullName"));
                            // optString without a default returns "" when era is absent.
                            pitcher_ga.setEra(prob_away.optString("era"));
                            pitcher_ga.setWin(prob_away.optInt("wins", 0));
                            pitcher_ga.setLose(prob_away.optInt("losses", 0));
                        }else{
                            pitcher_ga.setId(0);
                            pitcher_ga.setNombre("Por confirmar");
                            pitcher_ga.setEra("--");
                            pitcher_ga.setWin(0);
                            pitcher_ga.setLose(0);

                        }
                        if(prob_home!=null) {
                            pitcher_pe.setId(prob_home.optInt("id", 0));
                            pitcher_pe.setNombre(prob_home.getString("fullName"));
                            pitcher_pe.setEra(prob_home.optString("era"));
                            pitcher_pe.setWin(prob_home.optInt("wins", 0));
                            pitcher_pe.setLose(prob_home.optInt("losses", 0));
                        }else{
                            pitcher_pe.setId(0);
                            pitcher_pe.setNombre("Por confirmar");
                            pitcher_pe.setEra("--");
                            pitcher_pe.setWin(0);
                            pitcher_pe.setLose(0);

                        }

                    }



                    // Live matchup, count, inning and runners. The matchup, about, count and
                    // linescore offense objects are all required here.
                    if (estado.trim().equals("In Progress") || estado.trim().contains("Challenge")) {


                        JSONObject matchup = currentPlay.getJSONObject("matchup");

                        JSONObject about = currentPlay.getJSONObject("about");
                        JSONObject count = currentPlay.getJSONObject("count");

                        JSONObject batter = matchup.getJSONObject("batter");
                        JSONObject pitcher = matchup.getJSONObject("pitcher");

                        partido.setInning(about.getInt("inning"));
                        int top_inning;
                        // The drawable is "alto" for a top half and "bajo" for anything else.
                        if (about.getString("halfInning").trim().equals("top")) {
                            top_inning = getResources().getIdentifier("alto", "drawable", getActivity().getPackageName());

                        } else {
                            top_inning = getResources().getIdentifier("bajo", "drawable", getActivity().getPackageName());
                        }
                        partido.setTop_inning(top_inning);

                        partido.setOuts(count.getInt("outs"));
                        // When strikes or balls are missing, the count from the passed Partido is
                        // kept rather than dropping to 0.
                        partido.setStrikes(count.optInt("strikes", partido_ini.getStrikes()));
                        partido.setBalls(count.optInt("balls", partido_ini.getBalls()));

                        batte.setId(batter.optInt("id", 0));
                        batte.setNombre(batter.getString("fullName"));
                        // avg defaults to "--". CargarStatsNow later replaces it with the season
                        // average.
                        batte.setAvg(batter.optString("avg", "--"));

                        pitch.setId(pitcher.optInt("id", 0));
                        pitch.setNombre(pitcher.getString("fullName"));
                        pitch.setEra(pitcher.optString("era", "--"));
                        pitch.setWin(pitcher.optInt("wins", 0));
                        pitch.setLose(pitcher.optInt("losses", 0));

                        // offense holds an object for each occupied base; an empty base has no
                        // key.
                        JSONObject offense = linescore.getJSONObject("offense");

                        JSONObject first = offense.optJSONObject("first");
                        JSONObject second = offense.optJSONObject("second");
                        JSONObject third = offense.optJSONObject("third");


                        // Encodes the runners as a number 0 to 7 that names a "base"+n drawable.
                        // First adds 1, second adds 2, third adds 3, and 1 more is added when two
                        // or more runners are on. So empty is 0, first 1, second 2, third 3,
                        // first+second 4, first+third 5, second+third 6, and loaded 1+2+3+1=7. The
                        // extra 1 keeps first+second (3) apart from third alone (3).
                        int numero_bases = 0;
                        int base = 0;
                        if (first != null) {
                            base += 1;
                            numero_bases += 1;
                        }
                        if (second != null) {
                            base = base + 2;
                            numero_bases += 1;
                        }
                        if (third != null) {
                            base = base + 3;
                            numero_bases += 1;
                        }
                        if (numero_bases > 1) {
                            base += 1;
                        }
                        // getIdentifier returns 0 if no drawable with that name exists.
                        int bases = getResources().getIdentifier("base" + base, "drawable", getActivity().getPackageName());
                        partido.setBases(bases);


                    }
                    // Decisions for a finished game. The winner and loser are required; the save
                    // pitcher is optional.
                    if (estado.trim().equals("Completed") || estado.trim().contains("Final") || estado.trim().equals("Game Over")) {

                        JSONObject decisions = liveData.getJSONObject("decisions");
                        JSONObject winner = decisions.getJSONObject("winner");
                        JSONObject loser = decisions.getJSONObject("loser");
                        JSONObject save = decisions.optJSONObject("save");

                        // Missing ids, wins and losses default to 0, and a missing ERA to "--".
                        ganador.setId(winner.optInt("id", 0));
                        ganador.setNombre(winner.getString("fullName"));
                        ganador.setEra(winner.optString("era", "--"));
                        ganador.setWin(winner.optInt("wins", 0));
                        ganador.setLose(winner.optInt("losses", 0));

                        perdedor.setId(loser.optInt("id", 0));
                        perdedor.setNombre(loser.getString("fullName"));
                        perdedor.setEra(loser.optString("era", "--"));
                        perdedor.setWin(loser.optInt("wins", 0));
                        perdedor.setLose(loser.optInt("losses", 0));
                        // Without a save object, the display below shows the save card only if
                        // salvado's id is not 0.
                        if (save!=null) {
                            salvado.setId(save.optInt("id", 0));
                            salvado.setNombre(save.getString("fullName"));
                            salvado.setEra(save.optString("era", "--"));
                            // The saves count is stored in the win field, and the save card shows
                            // it as its number.
                            salvado.setWin(save.optInt("saves", 0));

                        }



                    }
                    // Parsing is done, so the spinner stops before the redraw.
                    hidePDialog();

                    // Team drawables serve as default and error images, so the logo area is not
                    // left blank while the URL loads or if it fails.
                    logo_equipo_2.setErrorImageResId(partido.getLogo_casa());
                    logo_equipo_1.setErrorImageResId(partido.getLogo_visita());

                    logo_equipo_2.setDefaultImageResId(partido.getLogo_casa());
                    logo_equipo_1.setDefaultImageResId(partido.getLogo_visita());

                    // replace("t", "") removes every 't', leaving the bare numeric id: "t123"
                    // becomes "123".
                    logo_equipo_2.setImageUrl("http://mlb.mlb.com/mlb/images/team_logos/124x150/" + partido.getCasa_id().replace("t", "") + ".png", imageLoader);
                    logo_equipo_1.setImageUrl("http://mlb.mlb.com/mlb/images/team_logos/124x150/" + partido.getVisitante_id().replace("t", "") + ".png", imageLoader);

                    equipo_v.setText(partido.getEquipo_visitante());
                    equipo_c.setText(partido.getEquipo_casa());

                    equipo1.setText(abreviatura_visitante);
                    equipo2.setText(abreviatura_casa);

                    // Score, hits, errors and the per-inning board are drawn only for states that
                    // ran the score block; other states keep the first-paint score.
                    if (partido.getEstado().trim().equals("In Progress") || partido.getEstado().trim().contains("Delayed") || partido.getEstado().trim().contains("Completed") || partido.getEstado().contains("Challenge") || partido.getEstado().equals("Final") || partido.getEstado().equals("Game Over")) {
                        // Any failure while filling the board is swallowed. It stops filling the
                        // remaining cells but not the rest of the update.
                        try {
                            marcador_v.setText(partido.getRun_visitante() + "");
                            marcador_c.setText(partido.getRun_casa() + "");
                            hit1.setText("" + partido.getHit_visitante());
                            hit2.setText("" + partido.getHit_casa());
                            error1.setText(partido.getError_visitante() + "");
                            error2.setText(partido.getError_casa() + "");
                            // The runs column repeats the score totals.
                            carrera1.setText(partido.getRun_visitante() + "");
                            carrera2.setText(partido.getRun_casa() + "");
                            // i walks each row's children from 1 and never touches child 0, so
                            // inning n lands in child n. An inning that already has its column
                            // (1 to 9 from the layout, or an extra one from an earlier load) reuses
                            // it; a later one gets new cells.
                            for (int i = 1; i < pizarra.getBox_away().size() + 1; i++) {
                                // An existing column is reused only while i is below the row's
                                // child count minus 3; with 13 children that covers i up to 9.
                                // From 10 on the branch below adds cells, while an inning of 9 or
                                // less without a column is skipped.
                                if (i < boxscore_away.getChildCount() - 3) {
                                    TextView t = (TextView) boxscore_away.getChildAt(i);
                                    t.setText(pizarra.getBox_away().get(i - 1));
                                    t = (TextView) boxscore_home.getChildAt(i);
                                    // The home cell is left blank when the home list is shorter
                                    // than the away list.
                                    t.setText(i <= pizarra.getBox_home().size() ? pizarra.getBox_home().get(i - 1) : "");
                                } else if (i - 1 > 8) {
                                    // Extra innings: add new columns to the scoreboard
                                    int width_celda = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());


                                    // This local inning shadows the inning field inside this
                                    // branch. It is the header cell that carries the number i.
                                    TextView inning = new TextView(getActivity().getBaseContext());
                                    inning.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                                    inning.setPadding(0, 2, 0, 6);

                                    inning.setTextSize(16);
                                    inning.setGravity(Gravity.CENTER_HORIZONTAL);
                                    // Copies hit1's text colors so the new cells match the
                                    // existing ones.
                                    inning.setTextColor(hit1.getTextColors());
                                    inning.setText(String.valueOf(i));
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_celda, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    inning.setLayoutParams(lp);

                                    // The cell is inserted at index i in all three rows, so
                                    // header, home and away line up in column i. A later refresh
                                    // then finds that column through the reuse branch.
                                    boxscore.addView(inning, i);

                                    TextView local = new TextView(getActivity().getBaseContext());
                                    local.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                    local.setPadding(0, 2, 0, 6);


                                    local.setTextSize(16);
                                    local.setGravity(Gravity.CENTER_HORIZONTAL);
                                    local.setTextColor(hit1.getTextColors());
                                    // The home half of the last inning may not be played yet.
                                    local.setText(i <= pizarra.getBox_home().size() ? pizarra.getBox_home().get(i - 1) : "");
                                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width_celda, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    local.setLayoutParams(lp2);

                                    boxscore_home.addView(local, i);

                                    TextView visitante = new TextView(getActivity().getBaseContext());
                                    visitante.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                    visitante.setPadding(0, 2, 0, 6);


                                    visitante.setTextSize(16);
                                    visitante.setGravity(Gravity.CENTER_HORIZONTAL);
                                    visitante.setTextColor(hit1.getTextColors());
                                    visitante.setText(String.valueOf(pizarra.getBox_away().get(i - 1)));
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(width_celda, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    visitante.setLayoutParams(lp3);

                                    boxscore_away.addView(visitante, i);

                                }
                            }
                        } catch (Exception ex) {

                        }


                    }
                    // DetalleFragment.this is needed because the local JSONObject venue shadows
                    // the field. location below resolves to the field because the local location
                    // only exists inside the venue block.
                    DetalleFragment.this.venue.setText(partido.getEstadio());
                    location.setText(partido.getLugar());


                    // Live layout: shows the count, diamond and matchup cards and hides the
                    // decision cards.
                    if (partido.getEstado().trim().equals("In Progress") || partido.getEstado().contains("Challenge")) {
                        diamante.setVisibility(View.VISIBLE);
                        out.setVisibility(View.VISIBLE);
                        bola.setVisibility(View.VISIBLE);
                        strike.setVisibility(View.VISIBLE);
                        inning.setVisibility(View.VISIBLE);
                        bajaalta.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_pitcher_relativo).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_relativeLayoutbate).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_pitcher_relativo).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_relativeLayoutbate).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_pitcher_relativo_ga).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_pitcher_relativo_pe).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_pitcher_relativo_sa).setVisibility(View.GONE);
                        // Draws the values parsed in the live block, replacing the first-paint
                        // values.
                        diamante.setImageResource(partido.getBases());
                        out.setText(partido.getOuts() + " OUT");
                        bola.setText(partido.getBalls() + "-");
                        strike.setText(partido.getStrikes() + ",");

                        inning.setText(partido.getInning() + "");
                        bajaalta.setImageResource(partido.getTop_inning());

                        // Photos use the matchup ids; an id of 0 shows the placeholder.
                        nombre_bateador.setText(batte.getNombre());
                        img_pitcher.setImageUrl(generarUrlFotoJugador(pitch.getId()),imageLoader);
                        nombre_pitcher.setText(pitch.getNombre());
                        img_bateador.setImageUrl(generarUrlFotoJugador(batte.getId()),imageLoader);
                        era.setText(pitch.getEra() + "");
                        avg.setText(batte.getAvg());
                        ganado.setText(pitch.getWin() + "-");
                        perdido.setText(pitch.getLose() + "");
                        // Season stats then overwrite the avg, ERA and W-L values drawn just
                        // above.
                        CargarStatsNow(batte.getId(),pitch.getId());


                    }
                    else{
                        // Every non-live state, pre-game included, takes this branch. It hides the
                        // live widgets and fills the _ga and _pe cards with the winner and loser;
                        // the pre-game block further down then overwrites those same cards with
                        // the probable starters.
                        diamante.setVisibility(View.INVISIBLE);
                        out.setVisibility(View.INVISIBLE);
                        bola.setVisibility(View.INVISIBLE);
                        strike.setVisibility(View.INVISIBLE);
                        inning.setVisibility(View.INVISIBLE);
                        bajaalta.setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.card_pitcher_relativo).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_relativeLayoutbate).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_pitcher_relativo).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_relativeLayoutbate).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_pitcher_relativo_ga).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_pitcher_relativo_pe).setVisibility(View.VISIBLE);

                        // A save pitcher shows the save card, and further down his id is also added
                        // to the stats request, which brings his saves.
                        if(salvado.getId()!=0){
                            rootView.findViewById(R.id.card_pitcher_relativo_sa).setVisibility(View.VISIBLE);
                            nombre_pitcher_sa.setText(salvado.getNombre());
                            era_sa.setText(salvado.getEra());
                            // salvado here is the local Pitcher, so the TextView field is reached
                            // through DetalleFragment.this. Its text is the saves count stored in
                            // the win field.
                            DetalleFragment.this.salvado.setText(salvado.getWin()+"");
                            img_pitcher_salvado.setImageUrl(generarUrlFotoJugador(salvado.getId()),imageLoader);
                        }else{
                            rootView.findViewById(R.id.card_pitcher_relativo_sa).setVisibility(View.GONE);
                        }

                        // The winner goes on the _ga card and the loser on the _pe card.
                        nombre_pitcher_ga.setText(ganador.getNombre());
                        img_pitcher_ganador.setImageUrl(generarUrlFotoJugador(ganador.getId()),imageLoader);
                        era_ga.setText(ganador.getEra());
                        ganado_ga.setText(ganador.getWin()+"-");
                        perdido_ga.setText(ganador.getLose()+"");

                        nombre_pitcher_pe.setText(perdedor.getNombre());
                        img_pitcher_perdedor.setImageUrl(generarUrlFotoJugador(perdedor.getId()),imageLoader);
                        era_pe.setText(perdedor.getEra());
                        ganado_pe.setText(perdedor.getWin()+"-");
                        perdido_pe.setText(perdedor.getLose()+"");
                        // Requests season stats for the winner, the loser and any save pitcher.
                        CargarStatsFinal(ganador.getId(),perdedor.getId(),salvado.getId());

                    }
                    // Status label. The first matching test wins, so any state containing
                    // "Completed" shows "Finalizado" and "Delayed Start" shows "Demorado".
                    if (partido.getEstado().trim().equals("Final") || partido.getEstado().contains("Completed") || partido.getEstado().equals("Game Over") || partido.getEstado().equals("Postponed") || partido.getEstado().contains("Delayed")|| partido.getEstado().contains("Suspended")) {
                        finalizado.setVisibility(View.VISIBLE);
                        if(partido.getEstado().trim().equals("Final") || partido.getEstado().equals("Game Over") || partido.getEstado().contains("Completed") ){
                            finalizado.setText("Finalizado");
                        }else if(partido.getEstado().equals("Postponed")) {
                            finalizado.setText("Pospuesto");
                        }else if(partido.getEstado().contains("Suspended")){
                            finalizado.setText("Suspendido");
                        }else if(partido.getEstado().contains("Delayed")){
                            finalizado.setText("Demorado");
                        }
                    } else {
                        finalizado.setVisibility(View.INVISIBLE);
                    }


                    // Pre-game layout: the start time, the probable-starter titles, and the _ga
                    // and _pe cards filled with the away and home starters. The save rows are
                    // hidden.
                    if (partido.getEstado().trim().equals("Pre-Game") || partido.getEstado().trim().equals("Scheduled") || partido.getEstado().trim().contains("Delayed Start") || partido.getEstado().trim().equals("Preview")
                            || partido.getEstado().trim().equals("Scheduled") || partido.getEstado().trim().equals("Warmup")) {
                        hora_juego.setText(partido.getHora());
                        rootView.findViewById(R.id.pitcher_relativo_ga).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.pitcher_relativo_ga2).setVisibility(View.VISIBLE);

                        rootView.findViewById(R.id.pitcher_relativo_pe).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.pitcher_relativo_pe2).setVisibility(View.VISIBLE);

                        rootView.findViewById(R.id.pitcher_relativo_sa).setVisibility(View.GONE);
                        rootView.findViewById(R.id.pitcher_relativo_sa2).setVisibility(View.GONE);

                        TextView titulo_ga=(TextView) rootView.findViewById(R.id.textView39_ga);
                        TextView titulo_pe=(TextView) rootView.findViewById(R.id.textView39_pe);

                        // Titles from string resources replace the headings these cards carry in
                        // the decision layout.
                        titulo_ga.setText(getString(R.string.probable_away));
                        titulo_pe.setText(getString(R.string.probable_home));

                        nombre_pitcher_ga.setText(pitcher_ga.getNombre());
                        img_pitcher_ganador.setImageUrl(generarUrlFotoJugador(pitcher_ga.getId()),imageLoader);
                        era_ga.setText(pitcher_ga.getEra());
                        ganado_ga.setText(pitcher_ga.getWin()+"-");
                        perdido_ga.setText(pitcher_ga.getLose()+"");

                        nombre_pitcher_pe.setText(pitcher_pe.getNombre());
                        img_pitcher_perdedor.setImageUrl(generarUrlFotoJugador(pitcher_pe.getId()),imageLoader);
                        era_pe.setText(pitcher_pe.getEra());
                        ganado_pe.setText(pitcher_pe.getWin()+"-");
                        perdido_pe.setText(pitcher_pe.getLose()+"");
                        // Stats are requested only when at least one starter is known. With both
                        // ids at 0, the cards keep their placeholder text.
                        if(pitcher_pe.getId()!=0 || pitcher_ga.getId()!=0) {
                            CargarStatsProbable(pitcher_pe.getId(),pitcher_ga.getId());
                        }
                    } else if (partido.getEstado().trim().equals("Postponed") || partido.getEstado().trim().equals("Suspended") || partido.getEstado().contains("Delayed")) {
                        hora_juego.setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.card_pitcher_relativo_ga).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_pitcher_relativo_pe).setVisibility(View.GONE);
                        rootView.findViewById(R.id.card_pitcher_relativo_sa).setVisibility(View.GONE);


                    } else {
                        // Finished, live and unmatched states hide the start time.
                        hora_juego.setVisibility(View.INVISIBLE);

                    }

                } catch (Exception ex) {

                    // On a parse failure the spinner stops and the error is logged. The views keep
                    // whatever was drawn before the failure.
                    hidePDialog();
                    Log.d("detalle","Error en detalles");

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the views are left as they are and only the spinner
                // stops.
                VolleyLog.d("error loco", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        // Queued on the shared Volley queue that AppController holds.
        AppController.getInstance().addToRequestQueue(reqJSON);

    }
    /**
     * Fetches season stats for the live batter and pitcher in one request, with the ids in the
     * order batter, pitcher. The reply's people[0] is read as the batter and people[1] as the
     * pitcher. Their values overwrite the avg, era and W-L views drawn from the feed, and a
     * JSONException stops the update at the point it occurs.
     */
    private void CargarStatsNow(int batte , int pitch){
        JsonObjectRequest postRequest = new  JsonObjectRequest(url_stats + batte + ","+pitch + fields_stats, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("people");
                    JSONObject batter = array.getJSONObject(0);
                    JSONArray stats= batter.getJSONArray("stats");
                    for(int i=0; i<stats.length();i++){
                        JSONObject stat = stats.getJSONObject(i);
                        String title= stat.getJSONObject("group").getString("displayName");
                        // For the batter only the hitting group is read, from its first split.
                        if(title.equals("hitting")){
                            JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                            JSONObject stat_2 = split.getJSONObject("stat");
                            String bateo= stat_2.getString("avg");
                            avg.setText(bateo);
                        }

                    }
                    // If the reply holds fewer than two people, getJSONObject(1) throws and the
                    // pitcher views keep the feed values.
                    JSONObject pitcher = array.getJSONObject(1);
                    JSONArray stats_pitch= pitcher.getJSONArray("stats");
                    for(int i=0; i<stats_pitch.length();i++){
                        JSONObject stat = stats_pitch.getJSONObject(i);
                        String title= stat.getJSONObject("group").getString("displayName");
                        if(title.equals("pitching")){
                            JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                            JSONObject stat_2 = split.getJSONObject("stat");
                            String era= stat_2.getString("era");
                            String win= stat_2.getString("wins");
                            String lose= stat_2.getString("losses");
                            DetalleFragment.this.era.setText(era);
                            // W-L is split across two views, "wins-" in ganado and losses in
                            // perdido, e.g. "7-" and "4" read as 7-4.
                            ganado.setText(win+"-");
                            perdido.setText(lose);
                        }

                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // The error is printed and the views keep the feed values.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if(error.networkResponse!=null) {
                    int statusCode = error.networkResponse.statusCode;
                }

            }
        });
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Fetches season stats for the probable starters: pitcher_pe is the home starter and
     * pitcher_ga the away one. An id below 1 counts as unknown and is left out of the request,
     * e.g. pe 0 and ga 123 request only 123. With both known, the order is home, away.
     * CargarDetalle calls this only when at least one id is set.
     */
    private void CargarStatsProbable(int pitcher_pe,int pitcher_ga){
        String url_str="";
        if(pitcher_pe<1) {
            url_str = url_stats + pitcher_ga + fields_stats;
        }else if(pitcher_ga<1){
            url_str = url_stats + pitcher_pe + fields_stats;
        }else{
            url_str = url_stats + pitcher_pe + ","+pitcher_ga + fields_stats;
        }
        JsonObjectRequest postRequest = new  JsonObjectRequest(url_str, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("people");

                    // With only one pitcher requested, the away pitcher is at index 0
                    int solo_uno=0;
                    // solo_uno is 1 when only one id went into the request, so the single entry at
                    // index 0 belongs to whichever pitcher was requested.
                    if(pitcher_pe<1 || pitcher_ga <1){
                        solo_uno=1;
                    }
                    // When requested, the home pitcher is always first in the id list, so it is
                    // read from index 0.
                    if (pitcher_pe>0) {


                        JSONObject pitcher_h = array.getJSONObject(0);
                        JSONArray stats_pitch = pitcher_h.getJSONArray("stats");
                        for (int i = 0; i < stats_pitch.length(); i++) {
                            JSONObject stat = stats_pitch.getJSONObject(i);
                            String title = stat.getJSONObject("group").getString("displayName");
                            if (title.equals("pitching")) {
                                JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                                JSONObject stat_2 = split.getJSONObject("stat");
                                String era = stat_2.getString("era");
                                String win = stat_2.getString("wins");
                                String lose = stat_2.getString("losses");
                                era_pe.setText(era);
                                ganado_pe.setText(win + "-");
                                perdido_pe.setText(lose);
                            }

                        }
                    }

                    if (pitcher_ga>0) {
                        JSONObject pitcher_a = new JSONObject();
                        if (solo_uno == 0) {
                            pitcher_a = array.getJSONObject(1);
                        } else {
                            pitcher_a = array.getJSONObject(0);
                        }
                        JSONArray stats_pitch = pitcher_a.getJSONArray("stats");
                        for (int i = 0; i < stats_pitch.length(); i++) {
                            JSONObject stat = stats_pitch.getJSONObject(i);
                            String title = stat.getJSONObject("group").getString("displayName");
                            if (title.equals("pitching")) {
                                JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                                JSONObject stat_2 = split.getJSONObject("stat");
                                String era = stat_2.getString("era");
                                String win = stat_2.getString("wins");
                                String lose = stat_2.getString("losses");
                                // Away stats go to the _ga views, where CargarDetalle drew the
                                // away starter.
                                era_ga.setText(era);
                                ganado_ga.setText(win + "-");
                                perdido_ga.setText(lose);
                            }

                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if(error.networkResponse!=null) {
                    int statusCode = error.networkResponse.statusCode;
                }

            }
        });
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Fetches season stats for a finished game's decision pitchers, with ids in the order loser,
     * winner, then save when salva > 0. It reads people[0], [1] and [2] in that same order: the
     * loser's ERA and W-L go to the _pe views, the winner's to _ga, and the save pitcher's ERA and
     * saves to the save card.
     */
    private void CargarStatsFinal(int gana,int pierde,int salva){
        String url_str="";
        // With a save the list has three ids, e.g. "20,10,30" for loser 20, winner 10 and save 30.
        if(salva>0){
            url_str=url_stats + pierde+","+ gana + ","+salva + fields_stats;
        }else{
            url_str=url_stats + pierde+","+gana + fields_stats;
        }
        Log.d("stats jugador",url_str);
        JsonObjectRequest postRequest = new  JsonObjectRequest(url_str, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("DetalleFragment",response.toString());
                try {


                    JSONArray array = response.getJSONArray("people");

                    // Index 0 is the loser, the first id sent.
                    JSONObject pitcher_h = array.getJSONObject(0);

                    JSONArray stats_pitch= pitcher_h.getJSONArray("stats");
                    for(int i=0; i<stats_pitch.length();i++){
                        JSONObject stat = stats_pitch.getJSONObject(i);
                        String title= stat.getJSONObject("group").getString("displayName");
                        if(title.equals("pitching")){
                            JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                            JSONObject stat_2 = split.getJSONObject("stat");
                            String era= stat_2.getString("era");
                            String win= stat_2.getString("wins");
                            String lose= stat_2.getString("losses");
                            era_pe.setText(era);
                            ganado_pe.setText(win+"-");
                            perdido_pe.setText(lose);
                        }

                    }

                    // Index 1 is the winner, the second id sent.
                    JSONObject pitcher_a= array.getJSONObject(1);
                    JSONArray stats_pitch_a= pitcher_a.getJSONArray("stats");
                    for(int i=0; i<stats_pitch_a.length();i++){
                        JSONObject stat = stats_pitch_a.getJSONObject(i);
                        String title= stat.getJSONObject("group").getString("displayName");
                        if(title.equals("pitching")){
                            JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                            JSONObject stat_2 = split.getJSONObject("stat");
                            String era= stat_2.getString("era");
                            String win= stat_2.getString("wins");
                            String lose= stat_2.getString("losses");
                            era_ga.setText(era);
                            ganado_ga.setText(win+"-");
                            perdido_ga.setText(lose);
                        }

                    }
                    // A third entry is read only when a save id was sent.
                    if(salva>0) {
                        JSONObject pitcher_s = array.getJSONObject(2);
                        JSONArray stats_pitch_s = pitcher_s.getJSONArray("stats");
                        for (int i = 0; i < stats_pitch_s.length(); i++) {
                            JSONObject stat = stats_pitch_s.getJSONObject(i);
                            String title = stat.getJSONObject("group").getString("displayName");
                            if (title.equals("pitching")) {
                                JSONObject split = stat.getJSONArray("splits").getJSONObject(0);
                                JSONObject stat_2 = split.getJSONObject("stat");
                                String era = stat_2.getString("era");
                                String salvados = stat_2.getString("saves");
                                era_sa.setText(era);
                                // Here salvado resolves to the TextView field, since no local of
                                // that name exists in this method.
                                salvado.setText(salvados);
                            }

                        }
                    }


                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if(error.networkResponse!=null) {
                    int statusCode = error.networkResponse.statusCode;
                }

            }
        });
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Stops the swipe spinner if it is showing. On the first load from onCreateView the spinner
     * was never started, so the call does nothing.
     */
    private void hidePDialog() {

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);

        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Pull-to-refresh handler: shows the spinner and refetches the feed, whose display pass
     * requests the season stats again. The spinner stops in the feed callbacks, not after the
     * stats replies arrive.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        CargarDetalle();

    }
}
