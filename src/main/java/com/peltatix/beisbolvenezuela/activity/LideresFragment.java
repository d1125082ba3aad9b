/*
 * Shows a ranked list of season player statistics, one stat at a time, picked from a spinner in
 * the toolbar. onCreateView works out the season year from the current date, builds the request
 * URLs, sets up the banner ad, swipe-to-refresh, loading and no-data panels, then starts a first
 * load. cargarEstadisticas and cargarEstadisticasWBC each queue a Volley JSON request, turn the
 * reply into Lider rows in mLiderList and attach a fresh LideresAdapter. actualPosition remembers
 * the chosen stat so onRefresh reloads the same one, and id_copa decides which of the two loaders
 * onRefresh calls. Every request uses one tag, so onPause can cancel all of them at once.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.adapter.LideresAdapter;
import com.peltatix.beisbolvenezuela.adapter.SpinnerAdapter;
import com.peltatix.beisbolvenezuela.model.Lider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It implements SwipeRefreshLayout.OnRefreshListener so that a pull on the list calls onRefresh on
 * this same object. It holds no data between view creations other than the fields set up again in
 * onCreateView, plus the static premium flag.
 */
public class LideresFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These values are both spinner positions and stat kinds: the loaders compare the selected
     * position against them, so the entries of R.array.spinner_elements must stay in this order, 0
     * for H through 10 for SO. Values 0 to 5 are hitting stats and 6 to 10 are pitching stats,
     * which decides both the request group and which Lider fields get filled.
     */
    public static final int
            TIPO_H = 0,
            TIPO_R = 1,
            TIPO_RBI = 2,
            TIPO_AVG = 3,
            TIPO_HR = 4,
            TIPO_SB = 5,
            TIPO_ERA = 6,
            TIPO_SV = 7,
            TIPO_W = 8,
            TIPO_L = 9,
            TIPO_SO = 10;

    private static final int TEMPORADA = 2020;

    /**
     * These are complete per-stat URLs read only by cargarEstadisticasWBC. They are assigned only
     * on the onCreateView path taken when id_copa is not 160, and they stay null on the other
     * path.
     */
    private String URL_H;
    private String URL_R;
    private String URL_RBI;
    private String URL_AVG;
    private String URL_HR;
    private String URL_SB;
    private String URL_ERA;
    private String URL_SV;
    private String URL_W;
    private String URL_L;
    private String URL_SO;

    /**
     * URL_PITCHING and URL_BATTING are base URLs that end with an open sortStat parameter, to
     * which cargarEstadisticas appends the stat key. They are assigned only on the id_copa 160
     * path of onCreateView.
     */
    private String URL_PITCHING;
    private String URL_BATTING;

    /**
     * This is the index of the stat now shown. The spinner listener updates it after each load it
     * starts, and onRefresh passes it back to a loader, so a pull-to-refresh repeats the current
     * stat instead of going back to the default.
     */
    private int actualPosition;

    static final String SKU_REMOVE_ADS = "suscripcion_mes";

    /**
     * prefs is opened on the BeisbolConfig preferences file in onCreateView. premium is copied
     * from it each time the view is created, and because it is static the value is shared by every
     * instance of this fragment until the next read.
     */
    SharedPreferences prefs;
    static boolean premium;

    private ShareActionProvider mShareActionProvider;

    /**
     * mLoading is the full-panel progress view used for loads not started by a swipe. mNoData is
     * the message panel: its tvMensaje text is switched between the no-connection and the no-data
     * messages before each load.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mLoading, mNoData;

    /**
     * This holds the same string that is passed as the Volley request tag in addToRequestQueue and
     * cancelPendingRequests. Those calls must keep using one identical tag, or onPause would stop
     * cancelling the loads.
     */
    public static final String TAG = "LideresFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * listView shows mLiderList through adapter. Each successful response replaces both the list
     * and the adapter with new objects, so any reference kept to an earlier list no longer matches
     * what is on screen.
     */
    private RecyclerView listView;
    private LideresAdapter adapter;
    private List<Lider> mLiderList = new ArrayList<>();

    /**
     * id_copa is set to 160 at the start of every onCreateView. Its value there picks which URL
     * set is built, and onRefresh later reads it to choose between cargarEstadisticas and
     * cargarEstadisticasWBC.
     */
    private int id_copa;

    private OnFragmentInteractionListener mListener;

    private AdView mAdView;

    /**
     * When the framework re-creates a fragment it goes through this constructor, so any setup has
     * to travel in the argument bundle, as newInstance does, rather than through constructor
     * parameters.
     */
    public LideresFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings are put in the arguments Bundle before the fragment is returned. The framework
     * keeps that bundle across re-creation, and onCreate reads the values back under the same
     * ARG_PARAM keys.
     */
    public static LideresFragment newInstance(String param1, String param2) {
        LideresFragment fragment = new LideresFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The cast requires the application class to be AppController. getDefaultTracker is called
     * only for its side effect, since the result is not stored. The arguments are copied only when
     * a bundle was set, so a fragment made with the plain constructor keeps mParam1 and mParam2
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) getActivity().getApplication()).getDefaultTracker();

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * The order of steps matters here. The URLs and id_copa are set before any view exists. The
     * swipe layout, loading panel, no-data panel and list adapter are all bound before the spinner
     * listener and the first cargarEstadisticas call, because those calls read those views right
     * away.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This value is forced on every view creation, so the first branch of the test below is
        // the one that runs, and onRefresh will call cargarEstadisticas.
        id_copa = 160;

        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH counts from 0, which is why 1 is added. In February MONTH is 1, so month
        // becomes 2 and the following test lowers year, turning 2021 into 2020. From March onward,
        // month is 3 or more and year stays the current one.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        // Before March the previous season is shown
        if(month < 3)
            year--;
        Log.d("aqui","hola lideresfragment");

        // With id_copa just set to 160 this block runs. Inside it, the test for 159 does not hold
        // at this point, so execution goes to the else block that sets the two base URLs.
        if(id_copa==160){

            // This pair of base URLs filters by a league id as well as a sport id. Like the other
            // pair, both strings end in sortStat= so that a stat key can be appended.
            if(id_copa==159){

                id_copa=160;
                URL_BATTING="https://bdfed.stitch.mlbinfra.com/bdfed/stats/player?stitch_env=prod&season="+year+"&sportId=51&leagueId=160&stats=season&group=hitting&gameType=R&limit=25&offset=0&order=desc&sortStat=";
                URL_PITCHING="https://bdfed.stitch.mlbinfra.com/bdfed/stats/player?stitch_env=prod&season="+year+"&sportId=51&leagueId=160&stats=season&group=pitching&gameType=R&limit=25&offset=0&sortStat=";

            }

            else{

                // The hitting URL already carries order=desc. The pitching URL leaves order out,
                // so that cargarEstadisticas can add asc for ERA and desc for the other pitching
                // stats. limit=25 with offset=0 asks for at most the first 25 rows, and year
                // enters the season parameter.
                URL_BATTING="https://bdfed.stitch.mlbinfra.com/bdfed/stats/player?stitch_env=prod&season="+year+"&sportId=1&stats=season&group=hitting&gameType=R&limit=25&offset=0&order=desc&sortStat=";
                URL_PITCHING="https://bdfed.stitch.mlbinfra.com/bdfed/stats/player?stitch_env=prod&season="+year+"&sportId=1&stats=season&group=pitching&gameType=R&limit=25&offset=0&sortStat=";

            }

        }

        else{

            // This branch is taken only when id_copa is not 160 at the test above. It overwrites
            // id_copa with 131 and builds one full URL per stat for cargarEstadisticasWBC. The
            // URLs differ only in endpoint (hitting or pitching), sort_column and sort_order, and
            // %27R%27 is the percent-encoded form of 'R' with single quotes.
            id_copa=131;
            URL_H = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=h&game_type=%27R%27";
            URL_R = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=r&game_type=%27R%27";
            URL_RBI = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=rbi&game_type=%27R%27";
            URL_AVG = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=avg&game_type=%27R%27";
            URL_HR = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=hr&game_type=%27R%27";
            URL_SB = "http://mlb.mlb.com/lookup/json/named.milb_leader_hitting.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=sb&game_type=%27R%27";
            // ERA is the one stat sorted ascending, so the lowest value leads the list. All the
            // other stats here sort descending.
            URL_ERA = "http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=asc&sort_column=era&game_type=%27R%27";
            URL_SV = "http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=sv&game_type=%27R%27";
            URL_W = "http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=w&game_type=%27R%27";
            URL_L = "http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=l&game_type=%27R%27";
            URL_SO = "http://mlb.mlb.com/lookup/json/named.milb_leader_pitching.bam?league_id=" + id_copa + "&season=" + year + "&sort_order=desc&sort_column=so&game_type=%27R%27";

        }


        // This default only holds until the spinner is bound, after which the spinner's own
        // selection replaces it.
        actualPosition = TIPO_H;

        // The layout is inflated with attachToRoot set to false, because the fragment framework
        // attaches the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_lideres, container, false);

        Spinner spinner = (Spinner) rootView.findViewById(R.id.toolbar_spinner);
        // A missing premium_user_575 key reads as false, so a user with no stored flag is treated
        // as non-premium and sees the banner.
        prefs = getContext().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        premium = prefs.getBoolean("premium_user_575", false);

        // This local adapter feeds the spinner and hides the field of the same name for the rest
        // of the method. That is why the list adapter further down is assigned through
        // this.adapter.
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity());

        // The labels come from R.array.spinner_elements in array order. Position i of the spinner
        // must name the stat whose TIPO value is i, or the wrong leaderboard loads.
        adapter.addItems(Arrays.asList(getResources().getStringArray(R.array.spinner_elements)));

        // Set the adapter
        spinner.setAdapter(adapter);


        mAdView = (AdView) rootView.findViewById(R.id.adView);


        // For non-premium users the banner is made visible and an ad request is loaded. For
        // premium users the view is set to GONE, so it takes no layout space and no ad request is
        // made.
        if (!premium) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("BF070222F9196F7514153CCC63BF4AFA")
                    .build();

            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // This fragment is registered as the refresh listener, so the pull gesture calls
        // onRefresh. The same colour resource is passed for all three steps of the progress
        // animation.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);

        mLoading = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);

        // An empty list and adapter are attached now, together with a vertical
        // LinearLayoutManager. This way the RecyclerView is fully set up before any response
        // arrives, and each response later swaps in its own list and adapter.
        listView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mLiderList = new ArrayList<>();
        this.adapter = new LideresAdapter(getContext(), mLiderList);
        listView.setAdapter(this.adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        // mNoData must be found before any load starts, since both loaders set its text and
        // visibility first thing.
        mNoData = (RelativeLayout) rootView.findViewById(R.id.no_data);

        // This replaces the TIPO_H default with whatever position the spinner reports now. It is
        // the value the initial load below uses.
        actualPosition = spinner.getSelectedItemPosition();

        // A selection loads the chosen stat at once. The method cancels nothing before it does so.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(id_copa!=160 && id_copa!=159){
                    cargarEstadisticas(position);
                }
                else{
                    cargarEstadisticas(position);
                }

                actualPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Both branches call cargarEstadisticas with the spinner's current position. The request
        // only gets queued here: the list fills later, when Volley delivers the response on the
        // main thread, after this view has been returned.
        if(id_copa==160)
        cargarEstadisticas(actualPosition);
        else
        cargarEstadisticas(actualPosition);


        return rootView;
    }

    /**
     * The call is forwarded only while mListener is non-null. onDetach sets it to null, so after
     * detaching the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Clearing mListener drops the fragment's reference to whatever listener it held, once it is
     * no longer attached to a host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Every queued or in-flight request tagged LideresFragment is cancelled before the fragment
     * pauses. Volley does not deliver responses for cancelled requests, so no listener touches the
     * views or getActivity() after that point. The tag must match the one used in
     * addToRequestQueue.
     */
    @Override
    public void onPause() {
        AppController.getInstance().cancelPendingRequests("LideresFragment");
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Reloads the stat at actualPosition with the loader that matches id_copa: cargarEstadisticas
     * on the 160 path, cargarEstadisticasWBC otherwise, since only that path built URL_H to
     * URL_SO. The swipe layout is already refreshing at this point, so the loaders skip
     * showLoading, and hideLoading later stops the swipe indicator.
     */
    @Override
    public void onRefresh() {
        if(id_copa==160)
            cargarEstadisticas(actualPosition);
        else
            cargarEstadisticasWBC(actualPosition);
    }


    /**
     * Hosts implement this to receive a Uri from onButtonPressed. The fragment only calls it
     * through mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads one leaderboard from URL_BATTING or URL_PITCHING. It sets up the no-data panel and the
     * progress view, maps actual to a URL suffix, a stat label and a hitting or pitching flag,
     * then queues one request whose listener rebuilds the list. It needs onCreateView to have run
     * first, because it reads the views and the base URLs that method sets.
     */
    public void cargarEstadisticas(int actual) {

        // The cast requires the host activity to be MainActivity. When offline, the panel shows
        // the no-connection message and the request is still queued. When online, the text is
        // preset to the no-data message and the panel is hidden, so an empty response later only
        // has to make the panel visible.
        if (!((MainActivity) getActivity()).isOnline()) {
            ((TextView) mNoData.findViewById(R.id.tvMensaje)).setText(getString(R.string.no_conexion));
            mNoData.setVisibility(View.VISIBLE);
        } else {
            ((TextView) mNoData.findViewById(R.id.tvMensaje)).setText(getString(R.string.lideres_no_data));
            mNoData.setVisibility(View.GONE);
        }

        // The panel is skipped during a swipe refresh, because the swipe layout already shows its
        // own progress. This keeps two indicators from showing at once.
        if (!mSwipeRefreshLayout.isRefreshing())
            showLoading();


        // These defaults remain when actual matches no TIPO value, that is, anything outside 0 to
        // 10. In that case url stays empty and batting stays true, and a hitting request is built
        // with an empty URL.
        boolean batting=true;
        String url="";
        String tipo="";

        // Each test stands alone rather than as an else-if chain, but the TIPO values are
        // distinct, so at most one matches. For example, actual 4 (TIPO_HR) appends homeRuns to
        // URL_BATTING, labels the rows HR and takes the hitting branch.
        if(actual==TIPO_H){
            url = URL_BATTING+"hits";
            tipo="H";
            batting=true;
        }

        if(actual==TIPO_R){
            url = URL_BATTING+"runs";
            tipo="R";
            batting=true;
        }

        if(actual==TIPO_RBI){
            url = URL_BATTING+"rbi";
            tipo="RBI";
            batting=true;
        }

        if(actual==TIPO_AVG){
            url = URL_BATTING+"avg";
            tipo="AVG";
            batting=true;
        }

        if(actual==TIPO_HR){
            url = URL_BATTING+"homeRuns";
            tipo="HR";
            batting=true;
        }

        if(actual==TIPO_SB){
            url = URL_BATTING+"stolenBases";
            tipo="SB";
            batting=true;
        }

        if(actual==TIPO_ERA){
            // URL_PITCHING carries no order parameter, so each pitching key appends its own. ERA
            // asks for ascending order; saves, wins, losses and strikeouts ask for descending.
            url = URL_PITCHING+"earnedRunAverage&order=asc";
            tipo="ERA";
            batting=false;

        }

        // The pitching cases below follow the same pattern as ERA: each appends its sort key and
        // its own order parameter to URL_PITCHING, sets its label and clears batting.
        if(actual==TIPO_SV){
            url = URL_PITCHING+"saves&order=desc";
            tipo="SV";
            batting=false;
        }

        if(actual==TIPO_W){
            url = URL_PITCHING+"wins&order=desc";
            tipo="W";
            batting=false;
        }

        if(actual==TIPO_L){
            url = URL_PITCHING+"losses&order=desc";
            tipo="L";
            batting=false;
        }

        if(actual==TIPO_SO){
            url = URL_PITCHING+"strikeOuts&order=desc";
            tipo="SO";
            batting=false;
        }

        // The request is assigned in exactly one of the two branches below, then queued once at
        // the end of the method.
        JsonObjectRequest jsObjRequest;

        // The hitting branch reads batting fields such as at-bats, slugging, total bases, doubles
        // and triples. The pitching branch reads ERA, saves, innings and WHIP instead.
        if(batting){

            Log.d("urllll",url);
            // The label is copied into a final local so the anonymous listener can capture it.
            // tipo itself is assigned several times above, so it is not effectively final and
            // cannot be captured.
            final String finalTipo = tipo;
            // This JsonObjectRequest constructor takes only the URL and two listeners, which makes
            // it a GET request with no body.
            jsObjRequest = new JsonObjectRequest(url,


                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            // Progress is hidden before parsing, so the panel and the swipe
                            // indicator go away even if parsing then throws.
                            hideLoading();

                            try {
                                // A new list and adapter replace the previous stat's rows before
                                // any new row is added. The loop below fills this same list
                                // object, which is the one handed to the new adapter.
                                mLiderList = new ArrayList<>();
                                adapter = new LideresAdapter(getContext(), mLiderList);
                                listView.setAdapter(adapter);
                                // Parsing json object response
                                // response will be a json object



                                int size = response.getInt("totalSplits");

                                // totalSplits is the row count reported by the server. A count of
                                // zero or less shows the no-data panel and leaves the new list
                                // empty. getInt throws JSONException if the key is missing or not
                                // numeric, which jumps to the catch below.
                                if (size <= 0)
                                    mNoData.setVisibility(View.VISIBLE);
                                else {





                                    // The rows keep the server's order, which is already sorted by
                                    // the stat appended to the URL. That order is the ranking
                                    // shown on screen.
                                    JSONArray rowArray = response.getJSONArray("stats");

                                    for (int i = 0; rowArray.length() > i; i++) {


                                        JSONObject player = rowArray.getJSONObject(i);

                                        // The numeric team id is used only to look up the logo.
                                        // The same value is stored again as a string by setTeamId
                                        // below.
                                        int id = player.getInt("teamId");

                                        Lider l = new Lider();

                                        // Each getString here throws JSONException when its key is
                                        // missing. The loop then stops, and the rows already added
                                        // stay in the list.
                                        l.setPos(player.getString("positionAbbrev"));

                                        l.setPlayerId(player.getString("playerId"));

                                        l.setTeamAbbrev(player.getString("teamAbbrev"));

                                        // Every row of one response carries the same label, for
                                        // example HR when actual was 4. It records which stat the
                                        // list was ranked by.
                                        l.setTipo(finalTipo);

                                        l.setAb(player.getString("atBats"));

                                        l.setG(player.getString("gamesPlayed"));

                                        l.setAvg(player.getString("avg"));

                                        l.setHr(player.getString("homeRuns"));

                                        l.setRbi(player.getString("rbi"));

                                        l.setSlg(player.getString("slg"));

                                        l.setBb(player.getString("baseOnBalls"));

                                        l.setSo(player.getString("strikeOuts"));

                                        l.setR(player.getString("runs"));

                                        l.setTb(player.getString("totalBases"));

                                        l.setSb(player.getString("stolenBases"));

                                        l.setH(player.getString("hits"));

                                        l.setDoble(player.getString("doubles"));

                                        l.setTriple(player.getString("triples"));

                                        l.setTeamName(player.getString("teamShortName"));

                                        l.setTeamId(player.getString("teamId"));

                                        // getIdentifier returns 0 when no drawable of that name
                                        // exists in the app's package. For example, teamId 123
                                        // looks up a drawable named equipo123.
                                        l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                        l.setNameDisplayFirstLast(player.getString("playerName"));
                                        mLiderList.add(l);
                                    }



                                }

                                // This is reached only when every row parsed. It tells the adapter
                                // to redraw from the filled list.
                                adapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                // After a parse failure, the rows added before it stay in the new
                                // list, notifyDataSetChanged is skipped, and only a debug log line
                                // records the failure.
                                Log.d("lideres","error en lideres");
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the progress is hidden. The list and adapter from the previous load
                    // stay attached, so after a failed load the screen keeps showing the earlier
                    // stat's rows.
                    VolleyLog.d("Volley error", error.getMessage());
                    hideLoading();
                }
            }

            );
        }

        else{

            // As in the hitting branch, this final copy of tipo exists so the listener below can
            // capture it.
            final String finalTipo = tipo;

            jsObjRequest = new JsonObjectRequest(url,


                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            // Progress is cleared first here too, so a response that fails to
                            // parse still stops the indicators.
                            hideLoading();

                            try {
                                // Replacing the list and adapter drops the previous rows before
                                // the pitching rows are added.
                                mLiderList = new ArrayList<>();
                                adapter = new LideresAdapter(getContext(), mLiderList);
                                listView.setAdapter(adapter);
                                // Parsing json object response
                                // response will be a json object



                                int size = response.getInt("totalSplits");

                                // Here too, a count of zero or less shows the no-data panel. A
                                // missing totalSplits key throws, which lands in the catch below.
                                if (size <= 0)
                                    mNoData.setVisibility(View.VISIBLE);
                                else {





                                    JSONArray rowArray = response.getJSONArray("stats");

                                    for (int i = 0; rowArray.length() > i; i++) {


                                        JSONObject player = rowArray.getJSONObject(i);

                                        int id = player.getInt("teamId");

                                        Lider l = new Lider();

                                        // The position is read from the reply here, while
                                        // cargarEstadisticasWBC forces P for its pitching stats.
                                        l.setPos(player.getString("positionAbbrev"));

                                        l.setPlayerId(player.getString("playerId"));

                                        l.setTeamAbbrev(player.getString("teamAbbrev"));

                                        // The era value is stored as the server's string, with no
                                        // number parsing. Its format is whatever the reply
                                        // contains.
                                        l.setEra(player.getString("era"));

                                        l.setTipo(finalTipo);

                                        l.setSv(player.getString("saves"));

                                        l.setW(player.getString("wins"));

                                        l.setL(player.getString("losses"));

                                        l.setG(player.getString("gamesPlayed"));

                                        l.setGs(player.getString("gamesStarted"));

                                        l.setIp(player.getString("inningsPitched"));

                                        l.setH(player.getString("hits"));

                                        l.setR(player.getString("runs"));

                                        l.setEr(player.getString("earnedRuns"));

                                        l.setHr(player.getString("homeRuns"));

                                        l.setBb(player.getString("baseOnBalls"));

                                        // avg is read with optString, so a row without it gets an
                                        // empty string instead of stopping the parse. Every other
                                        // key in this loop is read with getString or getInt, so
                                        // each of them is required.
                                        l.setAvg(player.optString("avg"));

                                        l.setSo(player.getString("strikeOuts"));

                                        l.setWhip(player.getString("whip"));

                                        l.setTeamName(player.getString("teamShortName"));

                                        l.setTeamId(player.getString("teamId"));

                                        // The logo is looked up the same way as for hitters, and
                                        // gets id 0 when no matching drawable exists.
                                        l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                        l.setNameDisplayFirstLast(player.getString("playerName"));
                                        mLiderList.add(l);
                                    }



                                }

                                // This runs only after the whole array has parsed.
                                adapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                // Unlike the hitting branch, a parse failure here prints the stack
                                // trace. As there, the partial rows stay in the list and no redraw
                                // is requested.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only clears the progress, leaving whatever list
                    // was shown before.
                    VolleyLog.d("Volley error", error.getMessage());
                    hideLoading();
                }
            }
            );
        }



        // The request is queued with the tag that onPause cancels. Volley runs the listeners on
        // the main thread, which is where the view changes inside them must happen.
        AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");

    }

    /**
     * This loader is called by onRefresh when id_copa is not 160. It reads the per-stat URLs built
     * for that path and a different reply layout: rows sit under
     * stats_sortable_player.queryResults.row with snake_case keys, and the count is in totalSize.
     * Each case builds and queues its own request. Hitting cases fill the batting fields, and
     * pitching cases fill the pitching fields and set the position to P.
     */
    public void cargarEstadisticasWBC(int actual) {

        // This handles connectivity the same way as cargarEstadisticas, so an empty response later
        // only has to make the panel visible.
        if (!((MainActivity) getActivity()).isOnline()) {
            ((TextView) mNoData.findViewById(R.id.tvMensaje)).setText(getString(R.string.no_conexion));
            mNoData.setVisibility(View.VISIBLE);
        } else {
            ((TextView) mNoData.findViewById(R.id.tvMensaje)).setText(getString(R.string.lideres_no_data));
            mNoData.setVisibility(View.GONE);
        }

        JsonObjectRequest jsObjRequest;

        // Progress is shown before the switch, so it appears even when no case matches.
        if (!mSwipeRefreshLayout.isRefreshing())
            showLoading();

        // An actual outside 0 to 10 matches no case. No request is queued, and the loading panel
        // shown just above stays visible until another load hides it.
        switch (actual) {
            // URL_H already carries sort_column=h, so nothing is appended, and the label H is
            // written as a literal inside the listener.
            case TIPO_H:


                jsObjRequest = new JsonObjectRequest(URL_H,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    // Both nested objects are required: getJSONObject throws when
                                    // stats_sortable_player or queryResults is missing, which
                                    // skips the redraw. A totalSize of zero or less shows the
                                    // no-data panel.
                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        // The row array keeps the server's order, which is sorted
                                        // by the column named in URL_H.
                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            // team_id is read as a number for the logo lookup and
                                            // again as a string for setTeamId.
                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPlayerId(player.getString("player_id"));

                                            // These labels match the ones cargarEstadisticas uses
                                            // for the same position, so rows from either loader
                                            // carry the same set of labels.
                                            l.setTipo("H");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setPos(player.getString("pos"));

                                            l.setAb(player.getString("ab"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.getString("avg"));

                                            l.setHr(player.getString("hr"));

                                            l.setRbi(player.getString("rbi"));

                                            l.setSlg(player.getString("slg"));

                                            l.setBb(player.getString("bb"));

                                            l.setTb(player.getString("tb"));

                                            l.setSo(player.getString("so"));

                                            l.setR(player.getString("r"));

                                            l.setSb(player.getString("sb"));

                                            l.setH(player.getString("h"));

                                            // In this layout doubles and triples come under the
                                            // keys d and t rather than spelled-out names.
                                            l.setDoble(player.getString("d"));

                                            l.setTriple(player.getString("t"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            // The logo lookup follows the same rule as in the
                                            // other loader: a missing equipo drawable gives id 0.
                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    // The adapter is told to redraw only when every row parsed
                                    // without an exception.
                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    // On a parse failure the stack trace is printed and the partly
                                    // filled list is not redrawn.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error only hides the progress, and the previous list stays on screen.
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                // Without this break, control would fall into the TIPO_R case and queue a second
                // request, this time for runs.
                break;
            // This case parses exactly like TIPO_H. Only the URL (sort_column=r) and the label R
            // differ, and the order in which the setters run makes no difference to the finished
            // row.
            case TIPO_R:


                jsObjRequest = new JsonObjectRequest(URL_R,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    // A zero or negative count shows the no-data panel for the
                                    // runs list. The new, empty adapter stays attached.
                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPos(player.getString("pos"));

                                            l.setTipo("R");

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setAb(player.getString("ab"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.getString("avg"));

                                            l.setHr(player.getString("hr"));

                                            l.setRbi(player.getString("rbi"));

                                            l.setSlg(player.getString("slg"));

                                            l.setBb(player.getString("bb"));

                                            l.setSo(player.getString("so"));

                                            l.setR(player.getString("r"));

                                            l.setTb(player.getString("tb"));

                                            l.setSb(player.getString("sb"));

                                            l.setH(player.getString("h"));

                                            l.setDoble(player.getString("d"));

                                            l.setTriple(player.getString("t"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                // The break ends the runs case before the RBI case can queue its own request.
                break;
            // This case reads the same hitting keys as the cases above. URL_RBI sorts by the rbi
            // column in descending order, and the rows are labelled RBI.
            case TIPO_RBI:


                jsObjRequest = new JsonObjectRequest(URL_RBI,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("RBI");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setPos(player.getString("pos"));

                                            l.setAb(player.getString("ab"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.getString("avg"));

                                            l.setHr(player.getString("hr"));

                                            l.setRbi(player.getString("rbi"));

                                            l.setSlg(player.getString("slg"));

                                            l.setBb(player.getString("bb"));

                                            l.setTb(player.getString("tb"));

                                            l.setSo(player.getString("so"));

                                            l.setR(player.getString("r"));

                                            l.setSb(player.getString("sb"));

                                            l.setH(player.getString("h"));

                                            l.setDoble(player.getString("d"));

                                            l.setTriple(player.getString("t"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    // As in the other cases, this is reached only when all rows
                                    // parsed.
                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                break;
            // For the AVG list, avg is read with getString, unlike the pitching cases. A row
            // missing it therefore stops the parse instead of getting an empty string.
            case TIPO_AVG:


                jsObjRequest = new JsonObjectRequest(URL_AVG,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    // The AVG request handles the count the same way as the other
                                    // cases: zero or less means the no-data panel.
                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("AVG");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setPos(player.getString("pos"));

                                            l.setAb(player.getString("ab"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.getString("avg"));

                                            l.setHr(player.getString("hr"));

                                            l.setRbi(player.getString("rbi"));

                                            l.setSlg(player.getString("slg"));

                                            l.setBb(player.getString("bb"));

                                            l.setTb(player.getString("tb"));

                                            l.setSo(player.getString("so"));

                                            l.setR(player.getString("r"));

                                            l.setSb(player.getString("sb"));

                                            l.setH(player.getString("h"));

                                            l.setDoble(player.getString("d"));

                                            l.setTriple(player.getString("t"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                break;
            // This case sorts by the hr column in descending order and labels the rows HR. Its
            // parsing is identical to the other hitting cases.
            case TIPO_HR:


                jsObjRequest = new JsonObjectRequest(URL_HR,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("HR");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setPos(player.getString("pos"));

                                            l.setAb(player.getString("ab"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.getString("avg"));

                                            l.setHr(player.getString("hr"));

                                            l.setRbi(player.getString("rbi"));

                                            l.setSlg(player.getString("slg"));

                                            l.setBb(player.getString("bb"));

                                            l.setTb(player.getString("tb"));

                                            l.setSo(player.getString("so"));

                                            l.setR(player.getString("r"));

                                            l.setSb(player.getString("sb"));

                                            l.setH(player.getString("h"));

                                            l.setDoble(player.getString("d"));

                                            l.setTriple(player.getString("t"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    // The HR rows are shown only after the full array parses.
                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                break;
            // This is the last hitting case: it sorts by sb in descending order and labels the
            // rows SB. The cases after it use the pitching layout.
            case TIPO_SB:


                jsObjRequest = new JsonObjectRequest(URL_SB,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("SB");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setPos(player.getString("pos"));

                                            l.setAb(player.getString("ab"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.getString("avg"));

                                            l.setHr(player.getString("hr"));

                                            l.setRbi(player.getString("rbi"));

                                            l.setSlg(player.getString("slg"));

                                            l.setBb(player.getString("bb"));

                                            l.setTb(player.getString("tb"));

                                            l.setSo(player.getString("so"));

                                            l.setR(player.getString("r"));

                                            l.setSb(player.getString("sb"));

                                            l.setH(player.getString("h"));

                                            l.setDoble(player.getString("d"));

                                            l.setTriple(player.getString("t"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                break;
            // URL_ERA is the only URL in this switch sorted ascending, so the lowest ERA comes
            // first. From here on, each case reads the pitching keys (era, sv, w, l, gs, ip, er,
            // whip) instead of the batting ones.
            case TIPO_ERA:


                jsObjRequest = new JsonObjectRequest(URL_ERA,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    // Here too, getInt throws when totalSize is missing, which
                                    // jumps to the catch and leaves the progress already hidden.
                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            // Pitching rows get the fixed position P instead of
                                            // reading a pos key from the reply.
                                            l.setPos("P");

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("ERA");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setEra(player.getString("era"));

                                            l.setSv(player.getString("sv"));

                                            l.setW(player.getString("w"));

                                            l.setL(player.getString("l"));

                                            l.setG(player.getString("g"));

                                            // Only avg is optional in the pitching rows. A missing
                                            // avg becomes an empty string, while any other missing
                                            // key stops the loop.
                                            l.setAvg(player.optString("avg"));

                                            l.setGs(player.getString("gs"));

                                            l.setIp(player.getString("ip"));

                                            l.setH(player.getString("h"));

                                            l.setR(player.getString("r"));

                                            l.setEr(player.getString("er"));

                                            l.setHr(player.getString("hr"));

                                            l.setBb(player.getString("bb"));

                                            l.setSo(player.getString("so"));

                                            l.setWhip(player.getString("whip"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                // The break keeps the ERA case from falling into the saves case.
                break;

            // This case sorts by sv in descending order, and its parsing is the same as ERA:
            // position P, optional avg, and labels SV.
            case TIPO_SV:


                jsObjRequest = new JsonObjectRequest(URL_SV,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPos("P");

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("SV");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setEra(player.getString("era"));

                                            l.setSv(player.getString("sv"));

                                            l.setW(player.getString("w"));

                                            l.setL(player.getString("l"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.optString("avg"));

                                            l.setGs(player.getString("gs"));

                                            l.setIp(player.getString("ip"));

                                            l.setH(player.getString("h"));

                                            l.setR(player.getString("r"));

                                            l.setEr(player.getString("er"));

                                            l.setHr(player.getString("hr"));

                                            l.setBb(player.getString("bb"));

                                            l.setSo(player.getString("so"));

                                            l.setWhip(player.getString("whip"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                break;

            // Wins come sorted by the w column in descending order. The rows are labelled W and
            // parsed with the same pitching keys.
            case TIPO_W:

                jsObjRequest = new JsonObjectRequest(URL_W,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            // Here the position is fixed to P as in the other
                                            // pitching cases, since this reply layout's pos key is
                                            // never read for pitchers.
                                            l.setPos("P");

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("W");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setEra(player.getString("era"));

                                            l.setSv(player.getString("sv"));

                                            l.setW(player.getString("w"));

                                            l.setL(player.getString("l"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.optString("avg"));

                                            l.setGs(player.getString("gs"));

                                            l.setIp(player.getString("ip"));

                                            l.setH(player.getString("h"));

                                            l.setR(player.getString("r"));

                                            l.setEr(player.getString("er"));

                                            l.setHr(player.getString("hr"));

                                            l.setBb(player.getString("bb"));

                                            l.setSo(player.getString("so"));

                                            l.setWhip(player.getString("whip"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");


                // The break stops the wins case from also queuing the losses request.
                break;
            // Losses use the w/l pitching layout too, sorted by l in descending order and labelled
            // L.
            case TIPO_L:

                jsObjRequest = new JsonObjectRequest(URL_L,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPos("P");

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("L");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setEra(player.getString("era"));

                                            l.setSv(player.getString("sv"));

                                            l.setW(player.getString("w"));

                                            l.setL(player.getString("l"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.optString("avg"));

                                            l.setGs(player.getString("gs"));

                                            l.setIp(player.getString("ip"));

                                            l.setH(player.getString("h"));

                                            l.setR(player.getString("r"));

                                            l.setEr(player.getString("er"));

                                            l.setHr(player.getString("hr"));

                                            l.setBb(player.getString("bb"));

                                            l.setSo(player.getString("so"));

                                            l.setWhip(player.getString("whip"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");

                // The break ends the losses case before the strikeouts case.
                break;
            // Strikeouts come from the pitching endpoint, sorted by so in descending order and
            // labelled SO. so is also stored on hitters, but this list ranks pitchers.
            case TIPO_SO:

                jsObjRequest = new JsonObjectRequest(URL_SO,


                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                hideLoading();

                                try {
                                    mLiderList = new ArrayList<>();
                                    adapter = new LideresAdapter(getContext(), mLiderList);
                                    listView.setAdapter(adapter);
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject querys = response.getJSONObject("stats_sortable_player").getJSONObject("queryResults");

                                    int size = querys.getInt("totalSize");
                                    if (size <= 0)
                                        mNoData.setVisibility(View.VISIBLE);
                                    else {

                                        JSONArray rowArray = querys.getJSONArray("row");

                                        for (int i = 0; rowArray.length() > i; i++) {


                                            JSONObject player = rowArray.getJSONObject(i);

                                            int id = player.getInt("team_id");

                                            Lider l = new Lider();

                                            l.setPos("P");

                                            l.setPlayerId(player.getString("player_id"));

                                            l.setTipo("SO");

                                            l.setTeamAbbrev(player.getString("team_abbrev"));

                                            l.setEra(player.getString("era"));

                                            l.setSv(player.getString("sv"));

                                            l.setW(player.getString("w"));

                                            l.setL(player.getString("l"));

                                            l.setG(player.getString("g"));

                                            l.setAvg(player.optString("avg"));

                                            l.setGs(player.getString("gs"));

                                            l.setIp(player.getString("ip"));

                                            l.setH(player.getString("h"));

                                            l.setR(player.getString("r"));

                                            l.setEr(player.getString("er"));

                                            l.setHr(player.getString("hr"));

                                            l.setBb(player.getString("bb"));

                                            l.setSo(player.getString("so"));

                                            l.setWhip(player.getString("whip"));

                                            l.setTeamName(player.getString("team_name"));

                                            l.setTeamId(player.getString("team_id"));

                                            l.setLogoId(getResources().getIdentifier("equipo" + id, "drawable", getActivity().getPackageName()));

                                            l.setNameDisplayFirstLast(player.getString("name_display_first_last"));
                                            mLiderList.add(l);
                                        }
                                    }

                                    // The SO rows are redrawn once the whole array has parsed.
                                    adapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley error", error.getMessage());
                        hideLoading();
                    }
                }

                );

                // Adds the JSON object request to the request queue
                AppController.getInstance().addToRequestQueue(jsObjRequest,"LideresFragment");
                // Nothing follows this last case, so removing the break would change nothing now,
                // but a case added below would then run as well.
                break;
        }

    }

    /**
     * Clears both progress indicators: the panel used for loads not started by a swipe, and the
     * swipe spinner, which keeps spinning until setRefreshing(false) is called. Every response and
     * error listener calls this first.
     */
    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only the panel is shown here. The loaders call this only when no swipe refresh is running,
     * so the two indicators never show together.
     */
    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }
}
