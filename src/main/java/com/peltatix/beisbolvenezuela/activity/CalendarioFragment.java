/*
 * Loads a baseball schedule as JSON over Volley, turns each row into a Partido labelled by its
 * local day, and shows the rows in a sticky-header list next to a banner ad. onCreateView reads
 * id_copa from the arguments, picks the endpoint, loads the ad and calls cargarPartidos, which
 * queues one request. Its success listener rebuilds the list and scrolls to the first upcoming
 * game; its error listener either shows a message or calls cargarPartidos again. For each row the
 * parser uses convertirATimeZone to move the start time from New York time to the device zone, and
 * transformarUrl to build the game path. onPause cancels any pending request, and the ad view
 * follows the pause, resume and destroy callbacks.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.adapter.CalendarioAdapter;
import com.peltatix.beisbolvenezuela.model.Partido;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CalendarioFragment extends Fragment {
    /**
     * Tag put on every request this fragment queues, so onPause can cancel them as a group.
     */
    public static final String TAG = "CalendarioFragment"; //for volley

    /**
     * Set in onCreateView from the "id_copa" argument. It picks the endpoint path, the JSON root
     * key read in onResponse (160 selects wbc_schedule) and the game path prefix in
     * transformarUrl.
     */
    private int id_copa;

    /** Server errors of this page answered by asking again, and the most that are. */
    private int reintentos;
    private static final int REINTENTOS = 3;

    private AdView mAdView;
    private ShareActionProvider mShareActionProvider;

    View rootView;

    private RelativeLayout mLoading;
    private RelativeLayout mNoData;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    StickyListHeadersListView stickyList;

    CalendarioAdapter adapter;
    /**
     * Replaced by a new list on each successful response. The adapter is built on that same list,
     * so rows added later reach the screen through notifyDataSetChanged.
     */
    List<Partido> partidos;

    /**
     * Labels a game date like "Sat, Jan 05" in the device's default locale; rows whose labels are
     * equal share one sticky header.
     */
    DateFormat format_header = new SimpleDateFormat("EEE, MMM dd");

    /**
     * Overwritten in onCreateView before the first request is queued.
     */
    private String url = "http://backend.example/beisbol/api/ve/calendario";

    public CalendarioFragment() {

    }

    /**
     * Returns a fragment with an empty argument bundle. onCreateView reads "id_copa" from these
     * arguments; with nothing added it reads 0, which matches none of the known ids.
     */
    public static CalendarioFragment newInstance(String param1, String param2) {

        CalendarioFragment fragment = new CalendarioFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preload the AsyncTask class
        try {
            // Loads and initializes the AsyncTask class on the thread creating the fragment; any
            // Throwable is swallowed, so a failure here does not stop creation.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();
        // getArguments() must be non-null here; a missing "id_copa" key reads as 0.
        id_copa = bundle.getInt("id_copa");

        url = "http://scores.example/api/";

        // Only 135, 162 and 160 append a calendar path; any other id requests the bare base
        // address.
        if (id_copa == 135) {
            url = url + "ve/calendario";
        } else if (id_copa == 162) {
            url = url + "sc/calendario";
        } else if (id_copa == 160) {
            url = url + "mlb/calendario";
        }

        Log.d("url calendario", url);

        rootView = inflater.inflate(R.layout.fragment_calendario, container, false);

        stickyList = (StickyListHeadersListView) rootView.findViewById(R.id.list_calendario);

        mLoading = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);

        mAdView = (AdView) rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Kept in adViewAdmob so onPause, onResume and onDestroy can drive the ad's lifecycle.
        adViewAdmob = mAdView;

        mNoData = (RelativeLayout) rootView.findViewById(R.id.no_data);

        // Starts a load each time the view is created; only the listeners hide the loading panel.
        cargarPartidos();

        return rootView;
    }

    /**
     * Sets up the no-data panel for the current connectivity, then queues one GET for url under
     * TAG. The request is queued whether or not the activity reports being online.
     */
    private void cargarPartidos() {

        if (getActivity() != null) {
            // The host activity must be a MainActivity; the cast throws for any other host. When
            // offline, the no-connection text shows at once.
            if (!((MainActivity) getActivity()).isOnline()) {
                TextView mensaje = (TextView) mNoData.findViewById(R.id.tvMensaje);
                mensaje.setText(getString(R.string.no_conexion));
                mNoData.setVisibility(View.VISIBLE);
            } else {
                TextView mensaje = (TextView) mNoData.findViewById(R.id.tvMensaje);
                mensaje.setText(getString(R.string.lideres_no_data));
                // When online, the panel gets the no-data text but stays hidden until a listener
                // decides.
                mNoData.setVisibility(View.GONE);
            }
        }

        JsonObjectRequest eventosReq = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // hoy becomes the current local day at 00:00, with seconds and
                        // milliseconds left as they were; it is the cutoff between played and
                        // upcoming games. Example: at 14:37:12 it holds 00:00:12 today.
                        Date hoy = new Date();

                        hoy.setHours(00);
                        hoy.setMinutes(00);

                        hoy.setDate(hoy.getDate());
                        hoy.setMonth(hoy.getMonth());
                        hoy.setYear(hoy.getYear());

                        partidos = new ArrayList<Partido>();

                        // A null context means the fragment is detached, so no views are touched;
                        // the else branch asks again by calling cargarPartidos.
                        if (getContext() != null) {

                            adapter = new CalendarioAdapter(getContext(), partidos);
                            stickyList.setAdapter(adapter);

                            //Valores del partido
                            Partido partido;

                            // partidos_jugados counts rows dated before hoy and later serves as
                            // the scroll position; partido_jugandose turns true at the first row
                            // dated after hoy.
                            int partidos_jugados = 0;
                            boolean partido_jugandose = false;

                            try {

                                JSONObject respuesta;
                                // Only id 160 reads its rows under wbc_schedule; every other id
                                // uses schedule_vw_complete. Both expect queryResults.row to be an
                                // array.
                                if (id_copa == 160) {
                                    respuesta = response.getJSONObject("wbc_schedule");
                                } else {
                                    respuesta = response.getJSONObject("schedule_vw_complete");
                                }
                                JSONArray data = respuesta.getJSONObject("queryResults").getJSONArray("row");

                                //Valores a mostrar

                                JSONObject gameObj;

                                Date date = null;
                                String game_time = "";

                                String header = "";
                                // header holds the last day label and last_id its group number.
                                // Since "" never equals a formatted date, the first dated row
                                // opens group 1. Example: rows on day A, day A and day B get ids
                                // 1, 1 and 2.
                                int last_id = 0;


                                // Every row needs these keys. If one is missing, JSONException
                                // ends the loop in the outer catch: the later rows are dropped and
                                // the loading panel is hidden there.
                                for (int i = 0; i < data.length(); i++) {
                                    gameObj = data.getJSONObject(i);

                                    partido = new Partido();

                                    // game_time_et must match yyyy-MM-dd'T'HH:mm:ss for
                                    // convertirATimeZone to parse it; otherwise the row is dated
                                    // at the current moment.
                                    game_time = gameObj.getString("game_time_et");
                                    partido.setEstado(gameObj.getString("game_status_ind"));


                                    try {
                                        date = convertirATimeZone(game_time);

                                        // A game exactly at hoy counts as neither played nor
                                        // upcoming. Example: a game at 19:00 yesterday falls
                                        // before hoy and adds 1 to partidos_jugados.
                                        if (date.before(hoy)) {
                                            partidos_jugados++;
                                        } else if (date.after(hoy) && partido_jugandose == false) {
                                            partido_jugandose = true;
                                        }

                                        if (header.equals(format_header.format(date))) {
                                            partido.setHeader_id(last_id);
                                            partido.setHeader(header);
                                        } else {
                                            last_id++;
                                            header = format_header.format(date);
                                            partido.setHeader_id(last_id);
                                            partido.setHeader(header);
                                        }

                                    } catch (Exception ex) {
                                        // Any failure while dating or labelling leaves the row
                                        // without a header, yet the row is still built and added
                                        // below.
                                        Log.d("calendario", "error en calendario");
                                    }

                                    // game_id must have at least four slash-separated parts; see
                                    // transformarUrl.
                                    partido.setUrl(transformarUrl(gameObj.getString("game_id")));
                                    partido.setEquipo_casa(gameObj.getString("home_team_short"));
                                    partido.setEquipo_visitante(gameObj.getString("away_team_short"));
                                    // getIdentifier looks up a drawable named "equipo" plus the
                                    // team id, such as equipo12, and returns 0 when no such
                                    // drawable exists.
                                    partido.setLogo_casa(getResources().getIdentifier("equipo" + gameObj.getInt("home_team_id"), "drawable", getActivity().getPackageName()));
                                    partido.setLogo_visita(getResources().getIdentifier("equipo" + gameObj.getInt("away_team_id"), "drawable", getActivity().getPackageName()));


                                    // Each status group reads only the JSON keys it needs. A
                                    // status in the DP/DR/UR group, or in no group, keeps just
                                    // teams, logos, header and game path. Upcoming games get their
                                    // start time in the device zone.
                                    if (partido.getEstado().equals("S") || partido.getEstado().equals("P") || partido.getEstado().equals("PW") || partido.getEstado().equals("PR")) {
                                        //Para partidos que todavia no han sido jugados
                                        partido.setFecha_partido(convertirATimeZone(game_time));
                                    } else if (partido.getEstado().equals("I")) {
                                        //Partido en juego
                                        partido.setRun_casa(gameObj.getInt("home_score"));
                                        partido.setRun_visitante(gameObj.getInt("away_score"));
                                        partido.setInning(gameObj.getInt("inning"));
                                    } else if (partido.getEstado().equals("F") || partido.getEstado().equals("O") || partido.getEstado().equals("FR") || partido.getEstado().equals("FP")) {
                                        //Partidos finalizados
                                        partido.setRun_casa(gameObj.getInt("home_score"));
                                        partido.setRun_visitante(gameObj.getInt("away_score"));
                                    } else if (partido.getEstado().equals("DP") || partido.getEstado().equals("DR") || partido.getEstado().equals("UR")) {
                                        //Partidos suspendidos o cancelados
                                    } else if (partido.getEstado().equals("IP") || partido.getEstado().equals("IR")) {
                                        //Entre inning
                                        partido.setRun_casa(gameObj.getInt("home_score"));
                                        partido.setRun_visitante(gameObj.getInt("away_score"));
                                        partido.setInning(gameObj.getInt("inning"));
                                    }

                                    partidos.add(partido);
                                }

                                // The panel shows only when the response parsed with zero rows.
                                // After a JSONException this check is skipped and the panel keeps
                                // its earlier state.
                                if(partidos.size() > 0) {
                                    mNoData.setVisibility(View.GONE);
                                } else {
                                    TextView mensaje = (TextView) mNoData.findViewById(R.id.tvMensaje);
                                    mensaje.setText("Calendario no disponible aún");
                                    mNoData.setVisibility(View.VISIBLE);
                                }

                                mLoading.setVisibility(View.GONE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a parse error, rows built before the bad one stay in partidos
                                // and are still sorted and shown below.
                                mLoading.setVisibility(View.GONE);
                            }

                            // Orders by header_id only. Ids rise with row order and
                            // Collections.sort is stable, so rows keep server order within each
                            // day.
                            Collections.sort(partidos, new Comparator<Partido>() {
                                @Override
                                public int compare(Partido partido1, Partido partido2) {

                                    if (partido1.getHeader_id() < partido2.getHeader_id())
                                        return -1;
                                    if (partido1.getHeader_id() > partido2.getHeader_id())
                                        return 1;

                                    return 0;
                                }
                            });

                            adapter.notifyDataSetChanged();
                            // Scrolls only when an upcoming game exists and the list holds more
                            // than partidos_jugados entries. Example: with 10 played out of 30
                            // rows it scrolls to position 10, the eleventh row.
                            if (partido_jugandose == true && stickyList.getCount() > partidos_jugados) {
                                stickyList.smoothScrollToPosition(partidos_jugados);
                            }
                        } else {

                            cargarPartidos();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.networkResponse);

                // With no networkResponse no HTTP status arrived: the no-connection message shows.
                // A 404 means no schedule yet; any other status requests again at once, up to
                // REINTENTOS times, and then shows the no-connection message too.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    mLoading.setVisibility(View.GONE);
                    TextView mensaje = (TextView) mNoData.findViewById(R.id.tvMensaje);
                    mensaje.setText("Calendario no disponible aún");
                    mNoData.setVisibility(View.VISIBLE);
                } else if (error.networkResponse != null && reintentos++ < REINTENTOS) {
                    Log.d("intento","Intentando de nuevo");
                    cargarPartidos();
                } else {
                    mLoading.setVisibility(View.GONE);
                    TextView mensaje = (TextView) mNoData.findViewById(R.id.tvMensaje);
                    mensaje.setText(getString(R.string.no_conexion));
                    mNoData.setVisibility(View.VISIBLE);
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(eventosReq, TAG);
    }

    /**
     * Reads a "yyyy-MM-dd'T'HH:mm:ss" string as New York wall-clock time and returns a Date whose
     * local fields show that instant in the device's default zone. Example: 19:00 while New York
     * is at UTC-5 becomes 20:00 on a device at UTC-4.
     */
    private Date convertirATimeZone(String token) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = new Date();

        try {
            // A string that fails to parse leaves date at the current moment, so the result is
            // roughly now.
            date = simpleDateFormat.parse(token);
        } catch (Exception ex) {
        }


        // destino starts at the current instant; the fields set below overwrite it so the parsed
        // wall-clock fields are read as New York time. Its leftover milliseconds are dropped by
        // the formatting below.
        Calendar destino = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));


        destino.set(Calendar.HOUR_OF_DAY, date.getHours());
        destino.set(Calendar.MINUTE, date.getMinutes());

        // Date.getYear counts from 1900, so 1900 is added back for Calendar.YEAR.
        destino.set(Calendar.YEAR, (1900 + date.getYear()));
        destino.set(Calendar.MONTH, date.getMonth());
        destino.set(Calendar.DAY_OF_MONTH, date.getDate());

        destino.set(Calendar.SECOND, date.getSeconds());


        Calendar origen = new GregorianCalendar(TimeZone.getDefault());
        origen.setTimeInMillis(destino.getTimeInMillis());
        // The formatter uses the default zone, so this text is the instant's device-local
        // wall-clock time; reparsing it gives the returned Date with milliseconds dropped.
        String horaORIGEN = simpleDateFormat.format(origen.getTime());

        Date dateVenezuela = new Date();

        // If the reparse fails, the current moment is returned instead.
        try {
            dateVenezuela = simpleDateFormat.parse(horaORIGEN);
        } catch (Exception ex) {
        }

        return dateVenezuela;
    }

    /**
     * Builds the game path from a game_id of the form Y/M/D/rest: "Y/M/D/aa-bb" becomes
     * "/components/game/win/year_Y/month_M/day_D/gid_Y_M_D_aa_bb", with every dash in the fourth
     * part turned into an underscore. Id 160 uses the int prefix instead. Parts after the fourth
     * are ignored, and fewer than four parts throw ArrayIndexOutOfBoundsException.
     */
    private String transformarUrl(String game_id) {

        String url_above = "/components/game/win/";

        if (id_copa == 160) {
            url_above = "/components/game/int/";
        }

        String[] url_parts = game_id.split("/");

        String url_info = "year_" + url_parts[0] + "/month_" + url_parts[1] + "/day_" + url_parts[2] + "/gid_" + url_parts[0] +
                "_" + url_parts[1] + "_" + url_parts[2] + "_" + url_parts[3].replace("-", "_");

        return url_above + url_info;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Cancelling by TAG stops delivery of the pending response, so a load interrupted here
        // calls neither listener.
        AppController.getInstance().cancelPendingRequests(TAG);
        if (adViewAdmob != null) {
            adViewAdmob.pause();
        }

        super.onPause();
    }


    /**
     * Null until onCreateView loads the ad, hence the null checks in the lifecycle methods.
     */
    private AdView adViewAdmob;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onResume() {
        super.onResume();
        if (adViewAdmob != null) {
            adViewAdmob.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view when the fragment itself is destroyed, not just its view.
        if (adViewAdmob != null) {
            adViewAdmob.destroy();
        }
        super.onDestroy();
    }
}
