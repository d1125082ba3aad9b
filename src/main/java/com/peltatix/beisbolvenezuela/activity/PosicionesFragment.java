/*
 * Loads the standings for one league set with a single request and shows them as one flat list: a
 * column header row, then for each record an optional league-name row followed by its team rows.
 * Loading starts in onStart while the loading panel is still visible, and a swipe sends the
 * request again. onStop cancels anything still pending under this fragment's tag. Both answers and
 * errors end in mostrarResultado, which hides the spinners and shows a message when the list is
 * empty.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.adapter.PosicionesAdapter;
import com.peltatix.beisbolvenezuela.model.Posicion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Standings of the leagues in the "ligas" argument (stats API league ids, comma separated), one
 * record after the other in the answer's order, with the league name above each record when
 * there are several.
 */
public class PosicionesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "PosicionesFragment"; //for volley

    /**
     * onCreateView appends the "ligas" argument to this, so "131,135" gives
     * "...standings?leagueId=131,135".
     */
    private String url = "https://statsapi.mlb.com/api/v1/standings?leagueId=";
    private String tag;

    private RelativeLayout mLoading;
    private RelativeLayout mNoData;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then announced
     * with notifyDataSetChanged.
     */
    List<Posicion> posiciones = new ArrayList<Posicion>();
    PosicionesAdapter adapter;

    public PosicionesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with a "ligas" argument.
        String ligas = getArguments().getString("ligas");
        url += ligas;
        // One tag per league set, so one tab stopping does not cancel another tab's request.
        tag = TAG + ligas;

        View rootView = inflater.inflate(R.layout.posiciones_fragment, container, false);

        mLoading = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        mNoData = (RelativeLayout) rootView.findViewById(R.id.no_data);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);

        ListView lista = (ListView) rootView.findViewById(R.id.list_posiciones);
        adapter = new PosicionesAdapter(getContext(), posiciones);
        lista.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading panel stays visible until an answer comes, so this also sends again a
        // request that onStop cancelled.
        if (mLoading.getVisibility() == View.VISIBLE) {
            cargarPosiciones();
        }
    }

    @Override
    public void onRefresh() {
        // Cancelling first stops a request still in flight from answering alongside the new one.
        AppController.getInstance().cancelPendingRequests(tag);
        mSwipeRefreshLayout.setRefreshing(true);
        cargarPosiciones();
    }

    private void cargarPosiciones() {

        JsonObjectRequest req = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // After the fragment is detached getContext is null, and the answer is dropped
                // without touching views.
                if (getContext() == null) {
                    return;
                }
                posiciones.clear();
                try {
                    JSONArray records = response.optJSONArray("records");
                    // A missing "records" array counts as zero records and ends in the no-data
                    // message.
                    int n_records = records == null ? 0 : records.length();
                    int equipos = 0;
                    for (int i = 0; i < n_records; i++) {
                        JSONObject record = records.getJSONObject(i);
                        // League names label the sections only when there are several; their stat
                        // columns are empty strings.
                        if (n_records > 1) {
                            posiciones.add(new Posicion(record.getJSONObject("league").optString("name"), "", "", "", ""));
                        }
                        JSONArray teamRecords = record.getJSONArray("teamRecords");
                        for (int j = 0; j < teamRecords.length(); j++) {
                            JSONObject equipo = teamRecords.getJSONObject(j);
                            posiciones.add(new Posicion(equipo.getJSONObject("team").getString("name"),
                                    equipo.optString("wins"), equipo.optString("losses"),
                                    equipo.optString("winningPercentage"), equipo.optString("gamesBack")));
                            equipos++;
                        }
                    }
                    // With no teams, this also drops any league-name rows already added, so bare
                    // labels never show and the no-data panel does.
                    if (equipos == 0) {
                        posiciones.clear();
                    } else {
                        // The header goes in front after filling. For example, two records of 10
                        // teams each give 1 + 2 + 20 = 23 rows.
                        posiciones.add(0, new Posicion("Equipo", "G", "P", "PCT", "JD"));
                    }
                } catch (JSONException e) {
                    // One malformed entry discards the whole partial list.
                    posiciones.clear();
                }
                adapter.notifyDataSetChanged();
                mostrarResultado("No hay posiciones disponibles");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() == null) {
                    return;
                }
                // The list is emptied on error so stale rows from an earlier load don't stay under
                // the error message.
                posiciones.clear();
                adapter.notifyDataSetChanged();
                // With no networkResponse no HTTP answer came: the device is offline.
                if (error.networkResponse == null) {
                    mostrarResultado(getString(R.string.no_conexion));
                } else {
                    mostrarResultado("No hay posiciones disponibles");
                }
            }
        });

        AppController.getInstance().addToRequestQueue(req, tag);
    }

    /**
     * Hides the loading panel and the refresh spinner, and shows the no-data panel with mensaje
     * when the list is empty.
     */
    private void mostrarResultado(String mensaje) {
        // Every outcome stops both the first-load panel and the swipe spinner.
        mLoading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if (posiciones.isEmpty()) {
            TextView tvMensaje = (TextView) mNoData.findViewById(R.id.tvMensaje);
            tvMensaje.setText(mensaje);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart sends the request again if it was cancelled here before any answer came.
        AppController.getInstance().cancelPendingRequests(tag);
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
