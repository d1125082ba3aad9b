/*
 * Shows one game's box score as two sticky-header lists, one per team, with a radio group that
 * switches which list is visible. onCreate reads the game from the fragment arguments.
 * onCreateView puts the team names on the two tabs and starts cargarJugadasVisitante, which asks
 * the MLB stats API for the game's boxscore through the shared Volley queue. Its response builds a
 * batter section and a pitcher section for each team, each ending in a TOTAL row, sorts batters
 * ahead of pitchers, and binds the rows to AlineacionAdapter. cargarJugadasCasa parses a
 * differently shaped payload (data.boxscore with pitching and batting arrays) into the home list
 * only.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.adapter.AlineacionAdapter;
import com.peltatix.beisbolvenezuela.model.Alineacion;
import com.peltatix.beisbolvenezuela.model.Partido;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Two row lists drive the screen. alineacion_vis feeds stickyList through adapter, and
 * alineacion_cas feeds stickyList2 through adapter2. Each section row carries an id (0 for
 * pitchers, 1 for batters) that the sorts below use to put batters first.
 */
public class AlineacionesFragment extends Fragment {

    /**
     * Used as the tag for the Volley error logs in both request listeners.
     */
    public static final String TAG = "AlineacionesFragment";
    private ShareActionProvider mShareActionProvider;
    /**
     * The game whose box score is shown. It is set only from the "partido" argument in onCreate,
     * and both onCreateView and cargarJugadasVisitante dereference it, so it must be in the
     * arguments before the view is created.
     */
    private Partido partido;
    /**
     * Adapter over alineacion_vis, which holds the visitor rows; it is created only after those
     * rows are complete.
     */
    AlineacionAdapter adapter;
    /**
     * Adapter over alineacion_cas, which holds the home rows; cargarJugadasVisitante creates it
     * before parsing and fills it afterwards.
     */
    AlineacionAdapter adapter2;
    List<Alineacion> alineacion_cas;
    List<Alineacion> alineacion_vis;
    /**
     * Whatever its layout id says, this list receives the visitor rows and is shown when
     * tab_equipo_1 is checked.
     */
    StickyListHeadersListView stickyList;
    /**
     * Receives the home rows and is shown when any tab other than tab_equipo_1 is checked.
     */
    StickyListHeadersListView stickyList2;
    View rootView;
    RadioGroup rGroup;
    /**
     * Base endpoint. The game id from partido.getId() is appended, followed by the fields suffix.
     */
    private String URL= "https://statsapi.mlb.com/api/v1/game/";
    /**
     * The fields parameter narrows the boxscore JSON to the keys listed here. The list names each
     * key the parser below reads, for example outs, earnedRuns, battingOrder and abbreviation.
     */
    private String fields= "/boxscore?fields=teams,away,home,team,players,batters,pitchers,person,position,battingOrder,id,code,name,type,runs,strikeouts,baseOnBalls,stats,batting,pitching,hits,atBats,stolenBases,rbi,strikeOuts,fullName,seasonStats,avg,outs,earnedRuns,abbreviation,era";

    /**
     * Neither parameter is read. The bundle it attaches is empty, so onCreate finds no "partido"
     * entry in it unless one is put into the arguments afterwards.
     */
    public static AlineacionesFragment newInstance(String param1, String param2) {
        AlineacionesFragment fragment = new AlineacionesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AlineacionesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getSerializable returns null when the key is absent, which leaves partido
            // null. The cast requires the stored value to be a Partido.
            partido = (Partido) getArguments().getSerializable("partido");
        }
    }
    /**
     * Builds the view, labels the tabs, wires the tab switch and queues the boxscore request. The
     * lists start with no adapter and are filled asynchronously when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.base_lineup, container, false);
        stickyList = (StickyListHeadersListView) rootView.findViewById(R.id.list_home);
        stickyList2 = (StickyListHeadersListView) rootView.findViewById(R.id.list_away);
        rGroup = (RadioGroup) rootView.findViewById(R.id.tab_equipos);

        // tab_equipo_2 gets the home team's name and selects the home list, stickyList2.
        RadioButton rButton = (RadioButton) rootView.findViewById(R.id.tab_equipo_2);
        rButton.setText(partido.getEquipo_casa().toUpperCase());

        // tab_equipo_1 gets the visiting team's name and selects the visitor list, stickyList.
        rButton = (RadioButton)  rootView.findViewById(R.id.tab_equipo_1);
        rButton.setText(partido.getEquipo_visitante().toUpperCase());
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
                // This puts the value (true/false) into the variable
                boolean isChecked = checkedRadioButton.isChecked();
                // Show only the list of the team whose tab was selected
                if (checkedId == R.id.tab_equipo_1)
                {
                    // tab_equipo_1 is the visitor tab, so the visitor list is shown. Any other
                    // checked id, including the home tab, falls to the else branch.
                    stickyList2.setVisibility(View.GONE);
                    stickyList.setVisibility(View.VISIBLE);
                }
                else
                {
                    stickyList2.setVisibility(View.VISIBLE);
                    stickyList.setVisibility(View.GONE);
                }
            }
        });


        // Only this loader is started. A single boxscore response carries both teams, so it fills
        // both lists.
        cargarJugadasVisitante();
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Requests /game/{id}/boxscore and, on success, rebuilds both teams' rows. For each team it
     * reads the pitcher and batter id arrays, looks each id up in that team's players map, adds
     * one row per player plus a TOTAL row per section, and sorts the rows. The visitor rows go to
     * stickyList through a new adapter; the home rows go into alineacion_cas, already bound to
     * stickyList2.
     */
    private void cargarJugadasVisitante(){
        Log.d("Url",URL + partido.getId()+fields);
        JsonObjectRequest visitanteReq = new JsonObjectRequest(URL + partido.getId()+fields,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both lists are new instances on every response, so rows from an earlier
                        // response are never mixed in.
                        alineacion_vis = new ArrayList<>();
                        alineacion_cas = new ArrayList<>();
                        // Views are touched only while the fragment has a context. Otherwise the
                        // response is dropped and the same request is queued again at the else
                        // branch.
                        if (getContext()!= null) {
                            // The home adapter is bound before parsing, while alineacion_cas is
                            // still empty. The notifyDataSetChanged calls after the home rows are
                            // added, or in the catch block, are what make those rows appear.
                            adapter2 = new AlineacionAdapter(getContext(), alineacion_cas);
                            stickyList2.setAdapter(adapter2);
                            try {
                                // Player ids as listed in each team's batters and pitchers arrays.
                                // The order of these arrays becomes the row order within each
                                // section.
                                List<Integer> homeBat = new ArrayList<>();
                                List<Integer> visitanteBat = new ArrayList<>();
                                List<Integer> homePit = new ArrayList<>();
                                List<Integer> visitantePit = new ArrayList<>();

                                JSONObject boxscore =  response.getJSONObject("teams");
                                JSONObject visitor =  boxscore.getJSONObject("away");
                                JSONObject home =  boxscore.getJSONObject("home");

                                JSONArray vis_bat = visitor.getJSONArray("batters");
                                JSONArray hom_bat = home.getJSONArray("batters");

                                JSONArray vis_pit = visitor.getJSONArray("pitchers");
                                JSONArray hom_pit = home.getJSONArray("pitchers");

                                // getInt throws JSONException for a non-numeric entry, which skips
                                // the rest of the parsing and lands in the catch block.
                                for(int i=0;vis_bat.length()>i;i++){
                                    visitanteBat.add(vis_bat.getInt(i));
                                }
                                for(int i=0;hom_bat.length()>i;i++){
                                    homeBat.add(hom_bat.getInt(i));
                                }
                                for(int i=0;vis_pit.length()>i;i++){
                                    visitantePit.add(vis_pit.getInt(i));
                                }
                                for(int i=0;hom_pit.length()>i;i++){
                                    homePit.add(hom_pit.getInt(i));
                                }

                                // The players objects are keyed "ID" plus the numeric id, for
                                // example "ID660271". An id with no entry makes getJSONObject
                                // throw, which ends parsing.
                                JSONObject vplayers =  visitor.getJSONObject("players");
                                JSONObject hplayers =  home.getJSONObject("players");

                                // Running sums for the visitor pitcher TOTAL row. They are reset
                                // and reused for the home team further down.
                                int totOut=0;
                                int totCarr=0;
                                int totCarrL=0;
                                int totCarrLC=0;
                                int totPon=0;
                                int totBoL=0;

                                for(int i=0;visitantePit.size()>i;i++){
                                    Log.d("pitcher","ID"+visitantePit.get(i)+"");

                                    JSONObject pitcher = vplayers.getJSONObject("ID"+visitantePit.get(i));
                                    JSONObject ps = pitcher.getJSONObject("stats");
                                    JSONObject sps = ps.getJSONObject("pitching");
                                    JSONObject mps = pitcher.getJSONObject("person");
                                    JSONObject sbps= pitcher.getJSONObject("seasonStats");
                                    JSONObject bps = sbps.getJSONObject("pitching");
                                    // Outs are turned into innings in baseball notation, where the
                                    // decimal is a count of thirds. For example, 17 outs gives inn
                                    // 5 and recol 2, shown as "5.2".
                                    int out = sps.getInt("outs");
                                    int inn = out/3;
                                    int recol = out%3;
                                    Alineacion pit = new Alineacion();
                                    pit.setNombre(mps.getString("fullName"));
                                    pit.setAtr1(inn+"."+recol);
                                    // optString returns an empty string for a missing key. The row
                                    // would still show it, but the parseInt in the totals below
                                    // requires each of these stats to be an integer string.
                                    pit.setAtr2(sps.optString("hits"));
                                    pit.setAtr3(sps.optString("runs"));
                                    pit.setAtr4(sps.optString("earnedRuns"));
                                    pit.setAtr5(sps.optString("strikeOuts"));
                                    pit.setAtr6(sps.optString("baseOnBalls"));
                                    // ERA comes from the season stats rather than this game's
                                    // pitching line.
                                    pit.setAtr7(bps.optString("era"));
                                    // Id and header_id 0 mark pitcher rows. The descending sort
                                    // below places them after the batters (id 1).
                                    pit.setId(0);
                                    pit.setHeader_id(0);
                                    pit.setHeader("Pitchers");

                                    alineacion_vis.add(pit);
                                    // The total is kept in outs, not in the "inn.recol" string, so
                                    // the thirds add up correctly.
                                    totOut+=out;
                                    totCarr+=Integer.parseInt(pit.getAtr2());
                                    totCarrL+=Integer.parseInt(pit.getAtr3());
                                    totCarrLC+=Integer.parseInt(pit.getAtr4());
                                    totPon+=Integer.parseInt(pit.getAtr5());
                                    totBoL+=Integer.parseInt(pit.getAtr6());
                                }

                                Alineacion pitT = new Alineacion();
                                pitT.setNombre("TOTAL");

                                // Summing outs before converting keeps the notation valid. For
                                // example, 17 + 11 = 28 outs gives "9.1", whereas adding 5.2 and
                                // 3.2 as decimals would give 8.4.
                                pitT.setAtr1(totOut/3+"."+totOut%3);
                                pitT.setAtr2(totCarr+"");
                                pitT.setAtr3(totCarrL+"");
                                pitT.setAtr4(totCarrLC+"");
                                pitT.setAtr5(totPon+"");
                                pitT.setAtr6(totBoL+"");
                                // There is no combined ERA, so the TOTAL row shows a dash.
                                pitT.setAtr7("-");
                                pitT.setId(0);
                                pitT.setHeader_id(0);
                                pitT.setHeader("Pitchers");
                                alineacion_vis.add(pitT);

                                // Running sums for the visitor batter TOTAL row. The letters
                                // follow the Spanish column names, with CA as atBats, C as runs, H
                                // as hits, R as rbi, BB as walks and P as strikeouts.
                                int totalCA=0;
                                int totalH=0;
                                int totalC=0;
                                int totalR=0;
                                int totalBB=0;
                                int totalP=0;

                                for(int i=0;visitanteBat.size()>i;i++){
                                    Log.d("batter","ID"+visitanteBat.get(i));
                                    JSONObject batter = vplayers.getJSONObject("ID"+visitanteBat.get(i));
                                    Alineacion bat = new Alineacion();
                                    // stats.batting, person, seasonStats and position are all
                                    // fetched before the pitcher check, so even a pitcher listed
                                    // among the batters must have them or parsing stops.
                                    JSONObject bs = batter.getJSONObject("stats");
                                    JSONObject sbs = bs.getJSONObject("batting");
                                    JSONObject mbs = batter.getJSONObject("person");
                                    JSONObject plsb= batter.getJSONObject("seasonStats");
                                    JSONObject ptmp = batter.getJSONObject("position");

                                    // Entries whose position abbreviation is P are skipped
                                    // entirely: they get no row and no share of the totals,
                                    // because they already appear in the pitcher section.
                                    if (ptmp.getString("abbreviation").equals("P")){
                                        continue;
                                    }
                                    JSONObject pEst=plsb.getJSONObject("batting");
                                    // battingOrder values such as 100 or 101 are parsed by optInt.
                                    // 101 % 100 = 1, so a non-starter is indented by two spaces.
                                    // 100 and a missing value (0) leave the name flush.
                                    if (batter.optInt("battingOrder",0)%100!=0)
                                        bat.setNombre("  "+mbs.getString("fullName"));
                                    else
                                        bat.setNombre(mbs.getString("fullName"));

                                    bat.setAtr1(sbs.optString("atBats"));
                                    bat.setAtr2(sbs.optString("runs"));
                                    bat.setAtr3(sbs.optString("hits"));
                                    bat.setAtr4(sbs.optString("rbi"));
                                    bat.setAtr5(sbs.optString("baseOnBalls"));
                                    // strikeOuts is read with getString, so unlike the optString
                                    // neighbours a missing value throws and ends parsing.
                                    bat.setAtr6(sbs.getString("strikeOuts"));
                                    // A missing season average shows as "--" instead of an empty
                                    // cell.
                                    bat.setAtr7(pEst.optString("avg","--"));
                                    bat.setPosicion(ptmp.getString("abbreviation"));
                                    // Every non-pitcher batter counts toward the totals. Atr1
                                    // through Atr6 hold atBats, runs, hits, rbi, walks and
                                    // strikeouts.
                                    totalBB+= Integer.parseInt(bat.getAtr5());

                                    totalCA+= Integer.parseInt(bat.getAtr1());
                                    totalH+= Integer.parseInt(bat.getAtr3());
                                    totalC+= Integer.parseInt(bat.getAtr2());
                                    totalR+= Integer.parseInt(bat.getAtr4());
                                    totalP+= Integer.parseInt(bat.getAtr6());
                                    // Id and header_id 1 mark batter rows, grouped under the
                                    // "Bateadores" sticky header.
                                    bat.setId(1);
                                    bat.setHeader_id(1);
                                    bat.setHeader("Bateadores");
                                    alineacion_vis.add(bat);

                                }

                                // The batter TOTAL row is appended after the last batter. It uses
                                // id 1 so the sort keeps it inside the batter group.
                                Alineacion ba = new Alineacion();
                                ba.setNombre("TOTAL");
                                ba.setAtr1(totalCA+"");
                                ba.setAtr2(totalC+"");
                                ba.setAtr3(totalH+"");
                                ba.setAtr4(totalR+"");
                                ba.setAtr5(totalBB+"");
                                ba.setAtr6(totalP+"");
                                ba.setAtr7("-");
                                ba.setId(1);
                                ba.setHeader_id(1);
                                ba.setHeader("Bateadores");
                                alineacion_vis.add(ba);

                                // The sort orders rows by descending id, putting batters (1)
                                // before pitchers (0). Collections.sort is stable, so within each
                                // group the API order is kept and each TOTAL row stays last. For
                                // example, [P1, P2, TOTAL, B1, B2, TOTAL] becomes [B1, B2, TOTAL,
                                // P1, P2, TOTAL].
                                Collections.sort(alineacion_vis, new Comparator<Alineacion>(){
                                    public int compare(Alineacion a1, Alineacion a2) {
                                        if (a1.getId()<a2.getId())
                                            return 1;
                                        else if (a1.getId()>a2.getId())
                                            return -1;
                                        else
                                            return 0;
                                    }
                                });

                                // At this point alineacion_cas has no rows yet. The home rows are
                                // added below and announced again at the end.
                                adapter2.notifyDataSetChanged();
                                // The visitor adapter is created only after alineacion_vis is
                                // complete and sorted, then bound to stickyList.
                                adapter = new AlineacionAdapter(getContext(), alineacion_vis);
                                stickyList.setAdapter(adapter);
                                // The pitcher accumulators are reset so the home TOTAL row does
                                // not include visitor numbers.
                                totOut=0;
                                totCarr=0;
                                totCarrL=0;
                                totCarrLC=0;
                                totPon=0;
                                totBoL=0;

                                // The home pitchers are processed exactly as the visitor pitchers
                                // above, looked up in the home players map and added to
                                // alineacion_cas.
                                for(int i=0;homePit.size()>i;i++){
                                    Log.d("pitcher","ID"+homePit.get(i));
                                    JSONObject pitcher = hplayers.getJSONObject("ID"+homePit.get(i));
                                    JSONObject ps = pitcher.getJSONObject("stats");
                                    JSONObject sps = ps.getJSONObject("pitching");
                                    JSONObject mps = pitcher.getJSONObject("person");
                                    JSONObject sbps= pitcher.getJSONObject("seasonStats");
                                    JSONObject bps = sbps.getJSONObject("pitching");
                                    int out = sps.getInt("outs");
                                    int inn = out/3;
                                    int recol = out%3;
                                    Alineacion pit = new Alineacion();
                                    pit.setNombre(mps.getString("fullName"));
                                    pit.setAtr1(inn+"."+recol);
                                    pit.setAtr2(sps.optString("hits"));
                                    pit.setAtr3(sps.optString("runs"));
                                    pit.setAtr4(sps.optString("earnedRuns"));
                                    pit.setAtr5(sps.optString("strikeOuts"));
                                    pit.setAtr6(sps.optString("baseOnBalls"));
                                    pit.setAtr7(bps.optString("era"));
                                    pit.setId(0);
                                    pit.setHeader_id(0);
                                    pit.setHeader("Pitchers");

                                    alineacion_cas.add(pit);
                                    totOut+=out;
                                    totCarr+=Integer.parseInt(pit.getAtr2());
                                    totCarrL+=Integer.parseInt(pit.getAtr3());
                                    totCarrLC+=Integer.parseInt(pit.getAtr4());
                                    totPon+=Integer.parseInt(pit.getAtr5());
                                    totBoL+=Integer.parseInt(pit.getAtr6());
                                }

                                // Reuses the variable for a new TOTAL object. The visitor TOTAL
                                // row already added to alineacion_vis is not changed.
                                pitT = new Alineacion();
                                pitT.setNombre("TOTAL");

                                pitT.setAtr1(totOut/3+"."+totOut%3);
                                pitT.setAtr2(totCarr+"");
                                pitT.setAtr3(totCarrL+"");
                                pitT.setAtr4(totCarrLC+"");
                                pitT.setAtr5(totPon+"");
                                pitT.setAtr6(totBoL+"");
                                pitT.setAtr7("-");
                                pitT.setId(0);
                                pitT.setHeader_id(0);
                                pitT.setHeader("Pitchers");
                                alineacion_cas.add(pitT);

                                // The batter accumulators are reset for the home team.
                                totalCA=0;
                                totalH=0;
                                totalC=0;
                                totalR=0;
                                totalBB=0;
                                totalP=0;

                                for(int i=0;homeBat.size()>i;i++){
                                    Log.d("batter","ID"+homeBat.get(i)+"");
                                    JSONObject batter = hplayers.getJSONObject("ID"+homeBat.get(i));
                                    Alineacion bat = new Alineacion();
                                    JSONObject bs = batter.getJSONObject("stats");
                                    JSONObject sbs = bs.getJSONObject("batting");
                                    JSONObject mbs = batter.getJSONObject("person");
                                    JSONObject plsb= batter.getJSONObject("seasonStats");
                                    JSONObject ptmp = batter.getJSONObject("position");

                                    // Here the season batting stats are fetched before the pitcher
                                    // check, so a pitcher listed among the home batters also needs
                                    // seasonStats.batting.
                                    JSONObject pEst=plsb.getJSONObject("batting");
                                    if (ptmp.getString("abbreviation").equals("P"))
                                        continue;
                                    if (batter.optInt("battingOrder",0)%100!=0)
                                        bat.setNombre("  "+mbs.getString("fullName"));
                                    else
                                        bat.setNombre(mbs.getString("fullName"));

                                    bat.setAtr1(sbs.optString("atBats"));
                                    bat.setAtr2(sbs.optString("runs"));
                                    bat.setAtr3(sbs.optString("hits"));
                                    bat.setAtr4(sbs.optString("rbi"));
                                    bat.setAtr5(sbs.optString("baseOnBalls"));
                                    bat.setAtr6(sbs.getString("strikeOuts"));
                                    bat.setAtr7(pEst.optString("avg","--"));
                                    bat.setPosicion(ptmp.getString("abbreviation"));
                                    // The totals are added before the battingOrder check below. A
                                    // home batter who is not listed still counts in the TOTAL row.
                                    totalBB+= Integer.parseInt(bat.getAtr5());

                                    totalCA+= Integer.parseInt(bat.getAtr1());
                                    totalH+= Integer.parseInt(bat.getAtr3());
                                    totalC+= Integer.parseInt(bat.getAtr2());
                                    totalR+= Integer.parseInt(bat.getAtr4());
                                    totalP+= Integer.parseInt(bat.getAtr6());
                                    bat.setId(1);
                                    bat.setHeader_id(1);
                                    bat.setHeader("Bateadores");
                                    // Home batters without a positive battingOrder are counted but
                                    // not listed. For example, an entry with battingOrder 0 or
                                    // none adds its at-bats to the total but gets no row of its
                                    // own. The visitor loop has no such filter.
                                    if (batter.optInt("battingOrder",0)>0)
                                        alineacion_cas.add(bat);

                                }

                                // The home batter TOTAL row is appended after the last listed
                                // batter.
                                ba = new Alineacion();
                                ba.setNombre("TOTAL");
                                ba.setAtr1(totalCA+"");
                                ba.setAtr2(totalC+"");
                                ba.setAtr3(totalH+"");
                                ba.setAtr4(totalR+"");
                                ba.setAtr5(totalBB+"");
                                ba.setAtr6(totalP+"");
                                ba.setAtr7("-");
                                ba.setId(1);
                                ba.setHeader_id(1);
                                ba.setHeader("Bateadores");
                                alineacion_cas.add(ba);

                                // The same stable descending-id sort as for the visitor list,
                                // giving batters, then their TOTAL, then pitchers, then their
                                // TOTAL.
                                Collections.sort(alineacion_cas, new Comparator<Alineacion>(){
                                    public int compare(Alineacion a1, Alineacion a2) {
                                        if (a1.getId()<a2.getId())
                                            return 1;
                                        else if (a1.getId()>a2.getId())
                                            return -1;
                                        else
                                            return 0;
                                    }
                                });
                                // Signals adapter2, bound earlier to this same list, that the home
                                // rows are now present.
                                adapter2.notifyDataSetChanged();
                            } catch (JSONException e) {
                                // After a parse error the lists keep whatever was added so far.
                                // The visitor list shows only if parsing got past setting its
                                // adapter; home rows added before the error are shown too.
                                Log.d("alineacion","error en alineacion");
                                adapter2.notifyDataSetChanged();
                            }
                        }
                        else {
                            // Without a context the whole request is repeated rather than parsed.
                            // Nothing else stops this retry while the fragment stays detached.
                            cargarJugadasVisitante();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged. Both lists stay as they were, and no retry is
                // made.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });
        // Hands the request to the app-wide Volley queue. The listeners above run when it
        // completes.
        AppController.getInstance().addToRequestQueue(visitanteReq);
    }

    /**
     * Requests the base URL with no game id appended and reads a data.boxscore payload whose
     * pitching and batting arrays hold per-side entries with short keys (out, h, r, er, so, bb,
     * bo, ab, pos). It takes pitching[0] and batting[1] and builds pitcher and batter rows with
     * TOTAL rows into alineacion_cas, then binds that list to stickyList through a new adapter.
     */
    private void cargarJugadasCasa(){
        JsonObjectRequest casaReq = new JsonObjectRequest(URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only alineacion_cas is rebuilt. alineacion_vis is left as it is.
                        alineacion_cas = new ArrayList<>();
                        if (getContext()!= null) {
                            adapter = new AlineacionAdapter(getContext(), alineacion_cas);
                            // This replaces whatever adapter stickyList held, so the list that
                            // otherwise shows visitor rows would show these rows.
                            stickyList.setAdapter(adapter);
                            try {
                                JSONObject data = response.getJSONObject("data");
                                JSONObject bs = data.getJSONObject("boxscore");
                                // optJSONArray returns null when the key is missing or not an
                                // array, and the calls on the next lines assume both arrays exist.
                                JSONArray bt = bs.optJSONArray("pitching");
                                JSONArray jb = bs.optJSONArray("batting");

                                // The pitcher section comes from index 0 of pitching and the
                                // batter section from index 1 of batting.
                                JSONObject pitchingVis = bt.getJSONObject(0);
                                JSONObject battingVis = jb.getJSONObject(1);
                                JSONArray pitcherVis = pitchingVis.optJSONArray("pitcher");
                                JSONArray batterVis = battingVis.getJSONArray("batter");
                                if (pitcherVis!=null){

                                    int totOut=0;
                                    int totCarr=0;
                                    int totCarrL=0;
                                    int totCarrLC=0;
                                    int totPon=0;
                                    int totBoL=0;
                                    for(int i=0;pitcherVis.length()>i;i++){
                                        JSONObject p = pitcherVis.getJSONObject(i);
                                        Alineacion pit = new Alineacion();
                                        int out = p.getInt("out");
                                        // The same outs-to-innings conversion as above. For
                                        // example, 7 outs gives "2.1".
                                        pit.setAtr1(p.getInt("out")/3+"."+p.getInt("out")%3);
                                        pit.setAtr2(p.optString("h"));
                                        pit.setAtr3(p.optString("r"));
                                        pit.setAtr4(p.optString("er"));
                                        pit.setAtr5(p.optString("so"));
                                        pit.setAtr6(p.optString("bb"));
                                        pit.setAtr7(p.optString("era"));
                                        pit.setNombre(p.getString("name"));

                                        // As in the other loader, the parseInt calls require h, r,
                                        // er, so and bb to be integer strings.
                                        totCarr+=Integer.parseInt(pit.getAtr2());
                                        totCarrL+=Integer.parseInt(pit.getAtr3());
                                        totCarrLC+=Integer.parseInt(pit.getAtr4());
                                        totPon+=Integer.parseInt(pit.getAtr5());
                                        totBoL+=Integer.parseInt(pit.getAtr6());
                                        totOut+=out;

                                        pit.setId(0);
                                        pit.setHeader_id(0);
                                        pit.setHeader("Pitchers");
                                        alineacion_cas.add(pit);
                                    }

                                        // The pitcher TOTAL row is added once after the loop, with
                                        // the same outs-based innings sum.
                                        Alineacion pitT = new Alineacion();
                                        pitT.setNombre("TOTAL");
                                        pitT.setAtr1(totOut/3+"."+totOut%3);
                                        pitT.setAtr2(totCarr+"");
                                        pitT.setAtr3(totCarrL+"");
                                        pitT.setAtr4(totCarrLC+"");
                                        pitT.setAtr5(totPon+"");
                                        pitT.setAtr6(totBoL+"");
                                        pitT.setAtr7("-");
                                        pitT.setId(0);
                                        pitT.setHeader_id(0);
                                        pitT.setHeader("Pitchers");
                                        alineacion_cas.add(pitT);
                                }else{
                                    // A single pitcher comes as an object instead of an array
                                    JSONObject pitcherVis2 = pitchingVis.optJSONObject("pitcher");
                                    int totOut=0;
                                    int totCarr=0;
                                    int totCarrL=0;
                                    int totCarrLC=0;
                                    int totPon=0;
                                    int totBoL=0;
                                    // If pitcher is neither an array nor an object, no pitcher row
                                    // is added, but the TOTAL row below is still added with "0.0"
                                    // innings and zeros.
                                    if (pitcherVis2!=null){
                                        int out = pitcherVis2.getInt("out");
                                        int inn = pitcherVis2.getInt("out")/3;
                                        int recol = pitcherVis2.getInt("out")%3;
                                        Alineacion pit = new Alineacion();
                                        pit.setNombre(pitcherVis2.getString("name"));
                                        pit.setAtr1(inn+"."+recol);
                                        pit.setAtr2(pitcherVis2.optString("h"));
                                        pit.setAtr3(pitcherVis2.optString("r"));
                                        pit.setAtr4(pitcherVis2.optString("er"));
                                        pit.setAtr5(pitcherVis2.optString("so"));
                                        pit.setAtr6(pitcherVis2.optString("bb"));
                                        pit.setAtr7(pitcherVis2.optString("era"));
                                        totCarr+=Integer.parseInt(pit.getAtr2());
                                        totCarrL+=Integer.parseInt(pit.getAtr3());
                                        totCarrLC+=Integer.parseInt(pit.getAtr4());
                                        totPon+=Integer.parseInt(pit.getAtr5());
                                        totBoL+=Integer.parseInt(pit.getAtr6());
                                        totOut+=out;
                                        pit.setId(0);
                                        pit.setHeader_id(0);
                                        pit.setHeader("Pitchers");
                                        alineacion_cas.add(pit);
                                    }
                                    Alineacion pitT = new Alineacion();
                                    pitT.setNombre("TOTAL");
                                    pitT.setAtr1(totOut/3+"."+totOut%3);
                                    pitT.setAtr2(totCarr+"");
                                    pitT.setAtr3(totCarrL+"");
                                    pitT.setAtr4(totCarrLC+"");
                                    pitT.setAtr5(totPon+"");
                                    pitT.setAtr6(totBoL+"");
                                    pitT.setAtr7("-");
                                    pitT.setId(0);
                                    pitT.setHeader_id(0);
                                    pitT.setHeader("Pitchers");
                                    alineacion_cas.add(pitT);
                                }

                                int totalCA=0;
                                int totalH=0;
                                int totalC=0;
                                int totalR=0;
                                int totalBB=0;
                                int totalP=0;
                                for(int i=0;batterVis.length()>i;i++){
                                    JSONObject b = batterVis.getJSONObject(i);
                                    Alineacion bat = new Alineacion();
                                    // Same indentation rule as battingOrder above, using the bo
                                    // key. For example, 101 is indented and 100 is not.
                                    if (b.optInt("bo",0)%100!=0)
                                        bat.setNombre("  "+b.getString("name"));
                                    else
                                        bat.setNombre(b.getString("name"));
                                    bat.setAtr1(b.optString("ab"));
                                    bat.setAtr2(b.optString("r"));
                                    bat.setAtr3(b.optString("h"));
                                    bat.setAtr4(b.optString("rbi"));
                                    bat.setAtr5(b.optString("bb"));
                                    // so, avg and pos use getString, so a batter missing any of
                                    // them throws and stops the loop.
                                    bat.setAtr6(b.getString("so"));
                                    bat.setAtr7(b.getString("avg"));
                                    bat.setPosicion(b.getString("pos"));
                                    // Totals are taken before the position check below, so
                                    // pitchers in the batting list are counted in the TOTAL row
                                    // even though they get no row.
                                    totalBB+= Integer.parseInt(bat.getAtr5());
                                    totalCA+= Integer.parseInt(bat.getAtr1());
                                    totalH+= Integer.parseInt(bat.getAtr3());
                                    totalC+= Integer.parseInt(bat.getAtr2());
                                    totalR+= Integer.parseInt(bat.getAtr4());
                                    totalP+= Integer.parseInt(bat.getAtr6());

                                    bat.setId(1);
                                    bat.setHeader_id(1);
                                    bat.setHeader("Bateadores");
                                    // The position is trimmed before comparing, so a padded value
                                    // such as " P" is also treated as a pitcher and left out of
                                    // the rows.
                                    if (!b.getString("pos").trim().equals("P"))
                                        alineacion_cas.add(bat);
                                }
                                Alineacion ba = new Alineacion();
                                ba.setNombre("TOTAL");
                                ba.setAtr1(totalCA+"");
                                ba.setAtr2(totalC+"");
                                ba.setAtr3(totalH+"");
                                ba.setAtr4(totalR+"");
                                ba.setAtr5(totalBB+"");
                                ba.setAtr6(totalP+"");
                                ba.setAtr7("-");
                                ba.setId(1);
                                ba.setHeader_id(1);
                                ba.setHeader("Bateadores");
                                alineacion_cas.add(ba);

                            } catch (JSONException e) {
                                // Unlike the other loader, the sort and the notify below run even
                                // after a parse error, showing whatever rows were added before it.
                                Log.d("alineacion","error en alineacion");
                            }

                            // Same stable sort: batters and their TOTAL first, then pitchers and
                            // their TOTAL.
                            Collections.sort(alineacion_cas, new Comparator<Alineacion>(){
                                public int compare(Alineacion a1, Alineacion a2) {
                                    if (a1.getId()<a2.getId())
                                        return 1;
                                    else if (a1.getId()>a2.getId())
                                        return -1;
                                    else
                                        return 0;
                                }
                            });
                            // Refreshes stickyList from the adapter created on this same list at
                            // the start of the response.
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            // Without a context the request is queued again instead of being
                            // parsed.
                            cargarJugadasCasa();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. alineacion_cas is not touched, and no retry is made.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });
        // Queues the request on the same shared Volley queue as the visitor loader.
        AppController.getInstance().addToRequestQueue(casaReq);
    }

}
