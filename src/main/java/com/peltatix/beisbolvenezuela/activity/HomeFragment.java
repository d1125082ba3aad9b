/*
 * Shows one day's baseball games in a swipe-to-refresh list. The day is a start day picked by the
 * stored "copa" id, shifted by the fragment's "date" argument. For that day, up to three MLB Stats
 * API schedule requests go out: LVBP, MLB and SC. Each answer is parsed into Partido objects that
 * are added to the shared partidosList, which is then re-sorted with PartidoComparator, given
 * section headers and redrawn through CustomAdapter. onResume, onRefresh and the reconnect button
 * each clear the list and start the loaders that remote config enables. onPause, onStop and
 * onDestroy cancel this day's requests by a shared tag and clear the list.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.adapter.CustomAdapter;
import com.peltatix.beisbolvenezuela.model.Partido;
import com.peltatix.beisbolvenezuela.model.PartidoComparator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "HomeFragment";
    private String date;
    /**
     * Read from the "BeisbolConfig" preferences in onCreateView, with 160 as the default. The
     * values 135, 162 and 160 each pick a fixed start day for the page offsets; any other value
     * starts from today.
     */
    int id_copa;
    private String url = "http://mlb.mlb.com/gdcross/components/game/mlb/year_2015/month_09/day_19/master_scoreboard.json";
    /**
     * Base schedule URL ending in "date=". onCreateView keeps everything up to the last '=' and
     * appends the page's MM/dd/yyyy, and fields_games is added when each request is built.
     */
    private String url_mlb = "https://statsapi.mlb.com/api/v1/schedule/?sportId=1&date=";
    private String url_api = "https://statsapi.mlb.com";
    private String fields_live = "?fields=gameData,liveData,status,abstractGameState,detailedState,codedGameState,game,pk,id,type,datetime,ampm,time,teams,away,home,record,wins,losses,name,plays,currentPlay,about,inning,halfInning,count,balls,outs,strikes,teamName,abbreviation,runnerIndex,result,awayScore,homeScore,linescore,offense,first,second,third,dateTime";
    private String url_lvbp = "https://statsapi.mlb.com/api/v1/schedule/?leagueId=135&sportId=17&date=";
    /**
     * The repeated gameType parameters ask for several game types in one request. The last '=' in
     * this string is the one after date, and the date rewrite in onCreateView depends on date
     * staying the final parameter.
     */
    private String url_sc = "https://statsapi.mlb.com/api/v1/schedule/?sportId=51&leagueId=159&leagueId=160&gameType=S&&gameType=R&&gameType=F&&gameType=D&&gameType=L&&gameType=W&&gameType=A&date=";
    /**
     * Begins with '&' because it is appended right after the date value of each schedule URL.
     */
    private String fields_games = "&sortBy=gameDate&hydrate=game(content(summary,media(epg))),linescore(runners),flags,team,review";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set to true when a league is disabled by remote config or when a schedule answer has no day.
     * Nothing in this class sets either flag back to false, so once true it stays true for this
     * fragment. vacio_lvbp decides whether an empty MLB or SC answer may hide the loading panel.
     */
    private boolean vacio_lvbp = false;
    private boolean vacio_mlb = false;
    /**
     * The single list handed to CustomAdapter. All three loaders add to it and every lifecycle
     * hook clears it, so it holds only the games of the current load round.
     */
    private List<Partido> partidosList = new ArrayList<Partido>();
    private static int TIEMPO_REFRESH = 60000;
    private ProgressDialog pDialog;
    private RecyclerView listView;
    private CustomAdapter adapter;
    int month;
    int day;
    int year;
    /**
     * Copied from remote config in each onCreateView. They choose which loaders each load round
     * starts, and springActive also moves MLB games from order 2 to order 4.
     */
    boolean mlbActive;
    boolean scActive;
    boolean lvbpActive;
    boolean springActive;
    private Button btnReconectar;
    /**
     * The 'Z' is quoted, so it is matched as a literal letter and the string is parsed in the
     * device's default time zone. convertirATimeZone reads the clock fields back out and
     * re-applies them as GMT.
     */
    DateFormat format_fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * mLoading stays visible until hideLoading runs for the first loader answer; mNoData is hidden
     * as soon as any game has been added.
     */
    private RelativeLayout mLoading, mNoData;
    RequestQueue mRequestQueue;
    AppController appc;
    ArrayList<String> ids;
    private Timer autoUpdate;
    protected Activity mActivity;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        AppController application = (AppController) getActivity().getApplication();
        application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        SharedPreferences preferencias = this.getContext().getSharedPreferences(
                "BeisbolConfig", Context.MODE_PRIVATE);
        // A missing "copa" key gives 160, which selects the branch with a fixed start day below.
        id_copa = preferencias.getInt("copa",
                160);
        Log.d("copa",""+id_copa);

        Bundle args = getArguments();
        // The flags are read on every onCreateView, so a changed remote value takes effect the
        // next time the view is built.
        mlbActive = AppController.firebaseRemoteConfig.getBoolean("mlb");
        scActive = AppController.firebaseRemoteConfig.getBoolean("sc");
        lvbpActive = AppController.firebaseRemoteConfig.getBoolean("lvbp");
        springActive = AppController.firebaseRemoteConfig.getBoolean("spring");

        // Page offset, where 4 means the start day itself. Through the add below, date 2 shows the
        // day two days earlier and date 6 the day two days later.
        final int date = args.getInt("date");
        Calendar c = Calendar.getInstance();
        // For ids 135, 162 and 160, the start day is a fixed day until that day arrives, and today
        // after it. The Date constructor takes years since 1900 while Calendar.set takes the full
        // year, and both use zero-based months, so each branch compares against and sets the same
        // day. The else branches leave c at the current moment.
        if(id_copa == 135) {
            Date now = new Date();
            if(now.before(new Date(116,9,6)))
                c.set(2016,9,6);
            else
                c.setTime(c.getTime());
        }
        else if(id_copa == 162) {
            Date now = new Date();
            if(now.before(new Date(117,1,1)))
                c.set(2017,1,1);
            else
                c.setTime(c.getTime());
        }
        else if(id_copa == 160) {
            Date now = new Date();
            if(now.before(new Date(117,2,6)))
                c.set(2017,2,6);
            else
                c.setTime(c.getTime());
        }
        // DAY_OF_YEAR arithmetic carries across month and year ends. For example, -1 from the
        // first of a month lands on the last day of the previous month, with month and year
        // following from it.
        c.add(Calendar.DAY_OF_YEAR, (date-4));
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH) + 1;
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 above. The date is appended as MM/dd/yyyy, so
        // month 3 and day 6 give "03/06/" followed by the year. These fields are changed in place:
        // a date set by an earlier view of this page is replaced, not appended to.
        url_mlb = url_mlb.substring(0, url_mlb.lastIndexOf('=') + 1) + String.format("%02d", month) + "/" + String.format("%02d", day)  + "/" + year;
        url_lvbp = url_lvbp.substring(0, url_lvbp.lastIndexOf('=') + 1) + String.format("%02d", month) + "/" + String.format("%02d", day)  + "/" + year;
        url_sc = url_sc.substring(0, url_sc.lastIndexOf('=') + 1) + String.format("%02d", month) + "/" + String.format("%02d", day)  + "/" + year;
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        appc = AppController.getInstance();
        // Listener que se ejecuta al hacer scroll hacia abajo para refrescar.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The same color is passed three times, so the refresh spinner cycles through a single
        // color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);

        mLoading = (RelativeLayout)v.findViewById(R.id.loadingPanel);
        mNoData = (RelativeLayout)v.findViewById(R.id.no_data);
        listView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // The adapter receives the very list object the loaders fill. Later changes only need
        // notifyDataSetChanged, and partidosList must never be replaced by a new list.
        adapter = new CustomAdapter(getContext(), partidosList);

        listView.setAdapter(adapter);
        listView.setLayoutManager( new LinearLayoutManager(getContext()));
        btnReconectar = (Button) v.findViewById(R.id.btnReconectar);
        // Starts a new load round the same way onResume does. This day's pending requests are
        // cancelled first, so their late answers cannot land in the list that is about to be
        // cleared. Unlike onRefresh, the spinner is not switched on here.
        btnReconectar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag must match the one passed to addToRequestQueue: "HomeFragment", then the
                // year, then the two-digit month and day. Month 3 and day 6 therefore contribute
                // "0306" after the year.
                appc.cancelPendingRequests("HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
                partidosList.clear();
                adapter.notifyDataSetChanged();
                // Marking LVBP as empty when it is disabled lets an empty MLB or SC answer hide
                // the loading panel, because no LVBP answer will come to do it.
                if(lvbpActive)
                    CargarPartidos();
                else
                    vacio_lvbp = true;
                if(mlbActive)
                    CargarPartidosMLB();
                else
                    vacio_mlb=true;
                // SC has no empty flag, so a disabled SC loader sets nothing and the other
                // loaders' answers decide the loading panel.
                if(scActive)
                    CargarPartidosSC();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        // Each resume starts a full load round. onPause has already cancelled this day's requests
        // and emptied the list, so the page is rebuilt from fresh answers every time it becomes
        // visible.
        super.onResume();
        partidosList.clear();
        adapter.notifyDataSetChanged();
        if(lvbpActive)
            CargarPartidos();
        else
            vacio_lvbp = true;
        if(mlbActive)
            CargarPartidosMLB();
        else
            vacio_mlb=true;
        if(scActive)
            CargarPartidosSC();
    }

    private void CargarPartidosSC() {
        // Loads the SC schedule for the page's day and gives its games order 3. The parsing
        // matches the LVBP and MLB loaders except for the order value and, in MLB, the series
        // wins.
        JsonObjectRequest req2 = new JsonObjectRequest(url_sc + fields_games, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing json
                try {
                    // Only the first entry of dates is read, because each URL asks for a single
                    // day. An empty array makes optJSONObject(0) return null and takes the
                    // empty-day branch. A missing dates key throws into the outer catch before
                    // hideLoading, so the loading panel stays as it was.
                    JSONArray dates = response.getJSONArray("dates");
                    JSONObject fecha = dates.optJSONObject(0);
                    if(fecha == null) {
                        vacio_mlb = true;
                        // In this class vacio_lvbp becomes true only when LVBP loading is
                        // disabled. Otherwise the LVBP answer is left to hide the panel.
                        if(vacio_lvbp)
                            hideLoading();
                        return;
                    }
                    JSONArray games = fecha.getJSONArray("games");
                    int total = games.length();
                    // Any day that has games hides the loading panel and stops the spinner, even
                    // if every game afterwards fails to parse.
                    hideLoading();
                    if(mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    for (int i = 0; i < total; i++) {
                        try {
                            // The fields below are read with get* methods, which throw when a key
                            // is missing. The throw is caught per game, so one malformed game is
                            // skipped and the rest of the day still loads.
                            JSONObject obj= games.getJSONObject(i);
                            String gametype = obj.getString("gameType");
                            int id = obj.getInt("gamePk");
                            // Turns the gameDate string into a local "hh:mm" time with an AM/PM
                            // marker; see convertirATimeZone.
                            String fecha_hora = convertirATimeZone(obj.getString("gameDate"),TimeZone.getDefault().getDisplayName());
                            JSONObject status = obj.getJSONObject("status");
                            String estado = status.getString("detailedState");
                            String coded_estado = status.getString("codedGameState");
                            JSONObject teams = obj.getJSONObject("teams");
                            JSONObject home = teams.getJSONObject("home");
                            JSONObject away = teams.getJSONObject("away");
                            JSONObject home_team = home.getJSONObject("team");
                            JSONObject away_team = away.getJSONObject("team");
                            String home_id = home_team.getString("id");
                            String away_id = away_team.getString("id");
                            String home_team_name = home_team.getString("teamName");
                            String away_team_name = away_team.getString("teamName");
                            String home_abrev = home_team.getString("abbreviation");
                            String away_abrev = away_team.getString("abbreviation");
                            Partido m = new Partido();
                            m.setOrden_partido(3);
                            m.setTipo_juego(gametype);
                            m.setId(id);
                            m.setEquipo_casa(home_team_name);
                            m.setEquipo_visitante(away_team_name);
                            // getIdentifier returns 0 when no drawable named "equipo" followed by
                            // the team id exists, so an unknown team gets logo id 0.
                            m.setLogo_casa(getResources().getIdentifier("equipo" + home_id, "drawable", getActivity().getPackageName()));
                            m.setLogo_visita(getResources().getIdentifier("equipo" + away_id, "drawable", getActivity().getPackageName()));
                            // The url field holds only the gamePk as text, the same number that
                            // was passed to setId.
                            m.setUrl("" + id);
                            m.setCasa_id(home_id);
                            m.setVisitante_id(away_id);
                            m.setHora(fecha_hora);
                            m.setEstado(estado);
                            // Runs are copied only for these states. A scheduled game, or any
                            // state not listed, keeps whatever run values a new Partido starts
                            // with.
                            if (estado.trim().equals("In Progress") || estado.trim().contains("Delayed") || estado.trim().contains("Completed") || estado.trim().equals("Final") || estado.trim().equals("Game Over") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                // -1 marks a missing home score. The away score is then read with
                                // getInt, so a home score without an away score throws and drops
                                // the game.
                                if (home.optInt("score", -1) != -1) {
                                    m.setRun_casa(home.getInt("score"));
                                    m.setRun_visitante(away.getInt("score"));
                                }
                            }
                            // Live states (in progress, challenge, umpire review) also need the
                            // linescore. If it is absent, optJSONObject returns null and the next
                            // line throws, which drops the game through the per-game catch.
                            if (estado.trim().equals("In Progress") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                JSONObject scoring = obj.optJSONObject("linescore");
                                m.setInning(scoring.getInt("currentInning"));
                                if(scoring.getBoolean("isTopInning"))
                                    m.setTop_inning(getResources().getIdentifier("alto", "drawable", getActivity().getPackageName()));
                                else
                                    m.setTop_inning(getResources().getIdentifier("bajo", "drawable", getActivity().getPackageName()));
                                m.setOuts(scoring.getInt("outs"));
                                m.setStrikes(scoring.getInt("strikes"));
                                m.setBalls(scoring.getInt("balls"));
                                JSONObject scoring_detail = scoring.getJSONObject("offense");
                                // se calcula el drawable de las bases ocupadas
                                int base = 0;
                                // base adds up fixed weights per occupied base (first 1, second 2,
                                // third 3), and base_total counts the occupied bases.
                                int base_total = 0;
                                if (scoring_detail.optJSONObject("first") != null) {
                                    base = 1;
                                    base_total = 1;
                                }
                                if (scoring_detail.optJSONObject("second") != null) {
                                    base+=2;
                                    base_total++;
                                }
                                if (scoring_detail.optJSONObject("third") != null) {
                                    base+=3;
                                    base_total++;
                                }
                                // Without this bump, first plus second (1+2) would give 3, the
                                // same as third alone. With it, each of the eight runner layouts
                                // gets its own number: none 0, first 1, second 2, third 3,
                                // first+second 4, first+third 5, second+third 6, all three 7.
                                if (base_total > 1)
                                    base++;
                                // The drawables base0 through base7 are looked up by name, and
                                // getIdentifier yields 0 for any that does not exist.
                                m.setBases(getResources().getIdentifier("base"+base, "drawable", getActivity().getPackageName()));
                            }
                            // Live games go to the front and the rest to the end, but the sort
                            // that follows decides the final order. Collections.sort is stable, so
                            // this placement only survives among entries that PartidoComparator
                            // ranks equal.
                            if (m.getEstado().trim().equals("In Progress") || estado.trim().contains("Challenge") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                // indexOf relies on Partido's equals, so an entry counted equal to
                                // one already in the list is not added a second time.
                                if (partidosList.indexOf(m) < 0) partidosList.add(0, m);
                            } else {
                                if (partidosList.indexOf(m) < 0) partidosList.add(m);
                            }
                            // Once any game is in the list, the no-data panel is hidden.
                            if (partidosList.size() > 0)
                                mNoData.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This block sits inside the game loop, so the list is re-sorted and its
                        // headers re-marked after every game; the pass after the last game gives
                        // the final state. orden_actual starts at -1 and every order used here is
                        // at least 1, so the first entry always becomes a header.
                        int orden_actual = -1;
                        //se ordenan
                        Collections.sort(partidosList, new PartidoComparator());
                        //finalmente se modifica la cabecera
                        for (Partido p : partidosList) {
                            //si es un orden diferente se hace el ajuste y se agrega true al header principal
                            if (p.getOrden_partido() > orden_actual) {
                                // A Partido is marked as a section header only when its order is
                                // higher than every order seen before it in the sorted list.
                                // Entries with a lower order keep whatever flag they already had.
                                orden_actual = p.getOrden_partido();
                                p.setHeader_principal(true);
                            }
                            //sino se deja en false el header principal
                            else if (p.getOrden_partido() == orden_actual)
                                p.setHeader_principal(false);
                        }
                    }
                    // The adapter is told once per response, after all of that day's games have
                    // been processed.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Reached when dates or games is missing or not an array. Nothing new is added
                    // to the list and no redraw is requested.
                    Log.d("principal","error en principal");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure hides the loading panel and stops the refresh spinner.
                if(error.networkResponse != null) {
                    if(error.networkResponse.statusCode == 404) {
                        hideLoading();
                    }
                    else {
                        Log.d("intento","Intentando de nuevo");
                        hideLoading();
                    }
                }
                else {
                    hideLoading();
                }
            }
        });
        // 5000 ms timeout with 0 retries, so each request is sent once. A later non-404 failure
        // sends nothing new.
        req2.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Same day tag as the other two loaders, so one cancelPendingRequests call stops all of
        // them together.
        appc.addToRequestQueue(req2,"HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
    }

    @Override
    public void onRefresh() {
        // Cancelling first means answers from an earlier round are not delivered into the list
        // cleared below, so the same game is not counted twice.
        appc.cancelPendingRequests("HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
        // The spinner is switched on here and switched off, with the loading panel, by the first
        // loader answer (hideLoading), also on a day with no games.
        mSwipeRefreshLayout.setRefreshing(true);
        // Clearing before the loaders start lets the list be refilled entirely from this round's
        // answers.
        partidosList.clear();
        adapter.notifyDataSetChanged();
        if(lvbpActive)
            CargarPartidos();
        else
            vacio_lvbp = true;
        if(mlbActive)
            CargarPartidosMLB();
        else
            vacio_mlb=true;
        if(scActive)
            CargarPartidosSC();

    }

    /**
     * Loads the LVBP games for the selected date.
     */
    private void CargarPartidos() {
        // Making the request
        final JsonObjectRequest req = new JsonObjectRequest(url_lvbp + fields_games,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json
                        try {
                            Log.d("Partidos","cargar partidos"+fields_games);
                            JSONArray dates = response.getJSONArray("dates");
                            JSONObject fecha = dates.optJSONObject(0);
                            // Unlike the MLB and SC loaders, this one hides the loading panel
                            // before checking for an empty day. Any LVBP answer that has a dates
                            // array clears the panel, whether or not it holds games.
                            hideLoading();
                            if(fecha == null) {
                                vacio_mlb = true;
                                if(vacio_lvbp)
                                    hideLoading();
                                return;
                            }
                            JSONArray games = fecha.getJSONArray("games");
                            int total = games.length();
                            hideLoading();
                            if(mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            for (int i = 0; i < total; i++) {
                                try {
                                    JSONObject obj= games.getJSONObject(i);
                                    String gametype = obj.getString("gameType");
                                    int id = obj.getInt("gamePk");
                                    String fecha_hora = convertirATimeZone(obj.getString("gameDate"),TimeZone.getDefault().getDisplayName());
                                    JSONObject status = obj.getJSONObject("status");
                                    String estado = status.getString("detailedState");
                                    String coded_estado = status.getString("codedGameState");
                                    JSONObject teams = obj.getJSONObject("teams");
                                    JSONObject home = teams.getJSONObject("home");
                                    JSONObject away = teams.getJSONObject("away");
                                    JSONObject home_team = home.getJSONObject("team");
                                    JSONObject away_team = away.getJSONObject("team");
                                    String home_id = home_team.getString("id");
                                    String away_id = away_team.getString("id");
                                    String home_team_name = home_team.getString("teamName");
                                    String away_team_name = away_team.getString("teamName");
                                    String home_abrev = home_team.getString("abbreviation");
                                    String away_abrev = away_team.getString("abbreviation");
                                    Partido m = new Partido();
                                    // LVBP games get order 1, MLB games 2 or 4 and SC games 3. The
                                    // header loop below starts a new section whenever it reaches a
                                    // higher order.
                                    m.setOrden_partido(1);
                                    m.setTipo_juego(gametype);
                                    m.setId(id);
                                    m.setEquipo_casa(home_team_name);
                                    m.setEquipo_visitante(away_team_name);
                                    m.setLogo_casa(getResources().getIdentifier("equipo" + home_id, "drawable", getActivity().getPackageName()));
                                    m.setLogo_visita(getResources().getIdentifier("equipo" + away_id, "drawable", getActivity().getPackageName()));
                                    m.setUrl("" + id);
                                    m.setCasa_id(home_id);
                                    m.setVisitante_id(away_id);
                                    m.setHora(fecha_hora);
                                    m.setEstado(estado);
                                    if (estado.trim().equals("In Progress") || estado.trim().contains("Delayed") || estado.trim().contains("Completed") || estado.trim().equals("Final") || estado.trim().equals("Game Over") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                        if (home.optInt("score", -1) != -1) {
                                            m.setRun_casa(home.getInt("score"));
                                            m.setRun_visitante(away.getInt("score"));
                                        }
                                    }
                                    if (estado.trim().equals("In Progress") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                        JSONObject scoring = obj.optJSONObject("linescore");
                                        m.setInning(scoring.getInt("currentInning"));
                                        if(scoring.getBoolean("isTopInning"))
                                            m.setTop_inning(getResources().getIdentifier("alto", "drawable", getActivity().getPackageName()));
                                        else
                                            m.setTop_inning(getResources().getIdentifier("bajo", "drawable", getActivity().getPackageName()));
                                        m.setOuts(scoring.getInt("outs"));
                                        m.setStrikes(scoring.getInt("strikes"));
                                        m.setBalls(scoring.getInt("balls"));
                                        JSONObject scoring_detail = scoring.getJSONObject("offense");
                                        // se calcula el drawable de las bases ocupadas
                                        int base = 0;
                                        int base_total = 0;
                                        if (scoring_detail.optJSONObject("first") != null) {
                                            base = 1;
                                            base_total = 1;
                                        }
                                        if (scoring_detail.optJSONObject("second") != null) {
                                            base+=2;
                                            base_total++;
                                        }
                                        if (scoring_detail.optJSONObject("third") != null) {
                                            base+=3;
                                            base_total++;
                                        }
                                        if (base_total > 1)
                                            base++;
                                        m.setBases(getResources().getIdentifier("base"+base, "drawable", getActivity().getPackageName()));
                                    }
                                    if (m.getEstado().trim().equals("In Progress") || estado.trim().contains("Challenge") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                        if (partidosList.indexOf(m) < 0) partidosList.add(0, m);
                                    } else {
                                        if (partidosList.indexOf(m) < 0) partidosList.add(m);
                                    }
                                    if (partidosList.size() > 0)
                                        mNoData.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    // Here a game that fails to parse is only logged and skipped;
                                    // the sort and header pass below still run for this iteration.
                                    Log.d("principal","error en principal");
                                }
                                // With sorted orders 1, 1, 2, 3, the header flags come out true,
                                // false, true, true: the first entry of each new, higher order
                                // starts a section.
                                int orden_actual = -1;
                                //se ordenan
                                Collections.sort(partidosList, new PartidoComparator());
                                //finalmente se modifica la cabecera
                                for (Partido p : partidosList) {
                                    //si es un orden diferente se hace el ajuste y se agrega true al header principal
                                    if (p.getOrden_partido() > orden_actual) {
                                        orden_actual = p.getOrden_partido();
                                        p.setHeader_principal(true);
                                    }
                                    //sino se deja en false el header principal
                                    else if (p.getOrden_partido() == orden_actual)
                                        p.setHeader_principal(false);
                                }
                            }
                            // Redraws once, after every game of the LVBP answer has been added and
                            // the list sorted.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.d("principal","error en principal");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error.networkResponse != null) {
                    if(error.networkResponse.statusCode == 404) {
                        hideLoading();
                    }
                    else {
                        Log.d("intento","Intentando de nuevo");
                        hideLoading();
                    }
                }
                else {
                    hideLoading();
                }
            }
        });

        // A single 5000 ms attempt, as in the other two loaders; a timeout reaches
        // onErrorResponse, which hides the loading panel.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with the page's day, so onPause, onStop, onDestroy, onRefresh and the reconnect
        // button can cancel it together with the other loaders.
        appc.addToRequestQueue(req,"HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
    }

    private void CargarPartidosMLB() {
        // Loads the MLB schedule with the same empty-day, per-game and sort handling as the SC
        // loader, plus series wins for some game types.
        JsonObjectRequest req2 = new JsonObjectRequest(url_mlb + fields_games, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing json
                try {
                    JSONArray dates = response.getJSONArray("dates");
                    JSONObject fecha = dates.optJSONObject(0);
                    if(fecha == null) {
                        vacio_mlb = true;
                        if(vacio_lvbp)
                            hideLoading();
                        return;
                    }
                    JSONArray games = fecha.getJSONArray("games");
                    int total = games.length();
                    hideLoading();
                    if(mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    for (int i = 0; i < total; i++) {
                        try {
                            JSONObject obj= games.getJSONObject(i);
                            String gametype = obj.getString("gameType");
                            int id = obj.getInt("gamePk");
                            String fecha_hora = convertirATimeZone(obj.getString("gameDate"),TimeZone.getDefault().getDisplayName());
                            JSONObject status = obj.getJSONObject("status");
                            String estado = status.getString("detailedState");
                            String coded_estado = status.getString("codedGameState");
                            JSONObject teams = obj.getJSONObject("teams");
                            JSONObject home = teams.getJSONObject("home");
                            JSONObject away = teams.getJSONObject("away");
                            JSONObject home_team = home.getJSONObject("team");
                            JSONObject away_team = away.getJSONObject("team");
                            String home_id = home_team.getString("id");
                            String away_id = away_team.getString("id");
                            String home_team_name = home_team.getString("teamName");
                            String away_team_name = away_team.getString("teamName");
                            String home_abrev = home_team.getString("abbreviation");
                            String away_abrev = away_team.getString("abbreviation");
                            Partido m = new Partido();
                            // With spring enabled, MLB games take order 4 instead of 2, which
                            // places them under a different header in the sorted list.
                            if(springActive)
                                m.setOrden_partido(4);
                            else
                                m.setOrden_partido(2);
                            m.setTipo_juego(gametype);
                            m.setId(id);
                            m.setEquipo_casa(home_team_name);
                            m.setEquipo_visitante(away_team_name);
                            m.setUrl("" + id);
                            m.setCasa_id(home_id);
                            m.setVisitante_id(away_id);
                            m.setHora(fecha_hora);
                            m.setEstado(estado);
                            //si el esatdo es una series
                            if(gametype.equals("D") || gametype.equals("W") || gametype.equals("L")) {
                                m.setGanados_casa(home.optJSONObject("leagueRecord").optInt("wins"));
                                m.setGanados_visita(away.optJSONObject("leagueRecord").optInt("wins"));
                            }
                            if (estado.trim().equals("In Progress") || estado.trim().contains("Delayed") || estado.trim().contains("Completed") || estado.trim().equals("Final") || estado.trim().equals("Game Over") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                if (home.optInt("score", -1) != -1) {
                                    m.setRun_casa(home.getInt("score"));
                                    m.setRun_visitante(away.getInt("score"));
                                }
                            }
                            if (estado.trim().equals("In Progress") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                JSONObject scoring = obj.optJSONObject("linescore");
                                m.setInning(scoring.getInt("currentInning"));
                                if(scoring.getBoolean("isTopInning"))
                                    m.setTop_inning(getResources().getIdentifier("alto", "drawable", getActivity().getPackageName()));
                                else
                                    m.setTop_inning(getResources().getIdentifier("bajo", "drawable", getActivity().getPackageName()));
                                m.setOuts(scoring.getInt("outs"));
                                m.setStrikes(scoring.getInt("strikes"));
                                m.setBalls(scoring.getInt("balls"));
                                JSONObject scoring_detail = scoring.getJSONObject("offense");
                                // se calcula el drawable de las bases ocupadas
                                int base = 0;
                                int base_total = 0;
                                if (scoring_detail.optJSONObject("first") != null) {
                                    base = 1;
                                    base_total = 1;
                                }
                                if (scoring_detail.optJSONObject("second") != null) {
                                    base+=2;
                                    base_total++;
                                }
                                if (scoring_detail.optJSONObject("third") != null) {
                                    base+=3;
                                    base_total++;
                                }
                                if (base_total > 1)
                                    base++;
                                m.setBases(getResources().getIdentifier("base"+base, "drawable", getActivity().getPackageName()));
                            }
                            if (m.getEstado().trim().equals("In Progress") || estado.trim().contains("Challenge") || estado.trim().toLowerCase().contains("challenge") || estado.trim().contains("Umpire review")) {
                                // As in the other loaders, the front insertion for live games only
                                // counts where PartidoComparator ties.
                                if (partidosList.indexOf(m) < 0) partidosList.add(0, m);
                            } else {
                                if (partidosList.indexOf(m) < 0) partidosList.add(m);
                            }
                            if (partidosList.size() > 0)
                                mNoData.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Log.d("principal","error en principal");
                        }
                        int orden_actual = -1;
                        //se ordenan
                        Collections.sort(partidosList, new PartidoComparator());
                        //finalmente se modifica la cabecera
                        for (Partido p : partidosList) {
                            //si es un orden diferente se hace el ajuste y se agrega true al header principal
                            if (p.getOrden_partido() > orden_actual) {
                                orden_actual = p.getOrden_partido();
                                p.setHeader_principal(true);
                            }
                            //sino se deja en false el header principal
                            else if (p.getOrden_partido() == orden_actual)
                                p.setHeader_principal(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.d("principal","error en principal");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error.networkResponse != null) {
                    if(error.networkResponse.statusCode == 404) {
                        hideLoading();
                    }
                    else {
                        Log.d("intento","Intentando de nuevo");
                        hideLoading();
                    }
                }
                else {
                    hideLoading();
                }
            }
        });
        req2.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent under the same day tag, so cancelling the tag also stops this request.
        appc.addToRequestQueue(req2,"HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the attached activity; the loaders themselves call getActivity() for resources and
        // the package name.
        mActivity = activity;
    }
    /**
     * Dismissing the progress dialog
     * */
    private void hideLoading() {
        // The dialog is cleared after dismissing, so later calls skip it. Each loader answer can
        // call this method, and only the first call changes anything visible.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        mLoading.setVisibility(View.GONE);
        // Also stops the spinner that onRefresh switched on, so the spinner ends with the first
        // answer, not the last.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppController appc = AppController.getInstance();
        // Uses the same day tag as the loaders, so only this page's requests are cancelled.
        appc.cancelPendingRequests("HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
        partidosList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        AppController appc = AppController.getInstance();
        // Cancelling before super.onPause means no answer for this day is delivered while the page
        // is hidden. With the list cleared, onResume starts from an empty list.
        appc.cancelPendingRequests("HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
        partidosList.clear();
        adapter.notifyDataSetChanged();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AppController appc = AppController.getInstance();
        // Cancels and clears once more, in case a request was queued after onStop.
        appc.cancelPendingRequests("HomeFragment"  + year + String.format("%02d", month)  + String.format("%02d", day));
        partidosList.clear();
        adapter.notifyDataSetChanged();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes any games left over from an earlier view of this fragment before the first
        // onResume load.
        partidosList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the clock time in gameDate as GMT and returns it as a local time of day. For
     * "...T23:05:00Z" on a device four hours behind GMT, cal holds 23:05 GMT, cal2 shows 19:05 and
     * the result is "07:05 PM". The date part of gameDate is replaced with today's.
     */
    private String convertirATimeZone(String fecha_hora, String timezone) {
        Log.d("format",fecha_hora);
        // Locale.US fixes the AM/PM marker to English whatever the device language is.
        DateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
        Date date = new Date();
        Date date2 = new Date();
        try {
            // If parsing fails, date keeps the moment of the call, so the current clock time is
            // read as if it were GMT.
            date = format_fecha.parse(fecha_hora);
        } catch (Exception e) {

        }
        Calendar c2 = new GregorianCalendar();
        // The calendar is built in GMT so that the hour and minute set below are taken as GMT
        // clock time.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("Etc/GMT0"));
        cal.set(Calendar.HOUR_OF_DAY, date.getHours());
        Log.d("hours",""+date.getHours());
        cal.set(Calendar.MINUTE, date.getMinutes());
        // The year, month and day come from date2, the current moment, so the zone offset applied
        // is the one in force today.
        cal.set(Calendar.YEAR,date2.getYear()+1900);
        cal.set(Calendar.MONTH, date2.getMonth());
        cal.set(Calendar.DATE, date2.getDate());
        cal.set(Calendar.SECOND, date.getSeconds());
        Calendar cal2 = new GregorianCalendar(TimeZone.getDefault());
        // The same instant is moved into a calendar in the device zone, and that calendar supplies
        // the local time.
        cal2.setTimeInMillis(cal.getTimeInMillis());
        String format_date = format.format(cal2.getTime());
        Log.d("Format",format_date);
        return format_date;
    }

}
