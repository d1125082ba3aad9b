/*
 * Main screen of the app: a toolbar, plus a bottom navigation bar whose five items each swap a
 * fresh fragment into container_body. On startup, onCreate reads flags from the "BeisbolConfig"
 * shared preferences. The first time, it subscribes to Firebase messaging topics, then picks the
 * first tab. It also acts on any notification payload in the launching intent. Two checks compare
 * the installed version code with a newer one and offer a store link. The Back key walks back to
 * the games tab before leaving the activity.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.SlidingTabLayout;
import com.peltatix.beisbolvenezuela.adapter.PagerAdapter;
import com.peltatix.beisbolvenezuela.model.Partido;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String URL_COPA ="http://copa-server.example/copa.json";
    private static final String URL_CHECK_VERSION = "http://app-server.example/apps/aplicaciones/apis/version.php?id=com.peltatix.beisbolvenezuela";
    PagerAdapter adapter;
    private Toolbar mToolbar;
    BottomNavigationView bottomNavigationView;
    public Spinner mSpinner;
    private View spinnerContainer;
    private int id_copa;
    private String version;
    String package_name;
    private AdView mAdView;
    private AdView adViewAdmob;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    ViewPager pager;
    CharSequence Titles[];
    SlidingTabLayout tabs;
    List<String> listItems=new ArrayList<>();
    /**
     * Page count handed to PagerAdapter together with Titles in onCreate.
     */
    int Numboftabs =6;
    boolean doubleBackToExitPressedOnce = false;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Set through setOnBackPressedListener and cleared in onDestroy.
     */
    protected OnBackPressedListener onBackPressedListener;

    public interface OnBackPressedListener {
        void doBack();
    }


    /**
     * Flattens a Bundle to text for logging. For example, a bundle holding key "a" with value 1
     * gives "Bundle{ a => 1; }Bundle". A null bundle gives null.
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each selection builds a new fragment and replaces the current one, so no tab state
            // is kept between switches. Returning true makes the item show as selected.
            switch (item.getItemId()) {
                case R.id.bottomNavigationGames:
                    PrincipalHomeFragment fragmentHome = new PrincipalHomeFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body,fragmentHome).commit();
                    break;
                case R.id.bottomNavigationStandings:
                    PosicionesMainFragment fragmentPosiciones = new PosicionesMainFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body,fragmentPosiciones).commit();
                    break;
                case R.id.bottomNavigationLeaders:
                    LideresFragmentMain fragmentLideres = new LideresFragmentMain();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body,fragmentLideres).commit();
                    break;
                case R.id.bottomNavigationCalendar:
                    CalendarioMainFragment fragmentCalendario = new CalendarioMainFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body,fragmentCalendario).commit();
                    break;
                case R.id.bottomNavigationFavorite:
                    FavoritoMainFragment fragmentFavoritos = new FavoritoMainFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_body,fragmentFavoritos).commit();
                    break;
            }
            return true;
        }
    };








    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // All settings live in the private "BeisbolConfig" preferences. "primeraVez2018" picks the
        // startup tab, "suscritos" marks that topic subscription has run, and "copa" defaults to
        // 135.
        SharedPreferences shared = getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        boolean primeraVez=shared.getBoolean("primeraVez2018",false);
        boolean suscrito=shared.getBoolean("suscritos",false);
        id_copa=shared.getInt("copa",135);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        firebaseRemoteConfig=AppController.firebaseRemoteConfig;
        // Remote Config string that verificarVersion later parses as an integer version code.
        version=firebaseRemoteConfig.getString("version");
        Log.d("versionAPP",version);

        // Runs only until "suscritos" has been stored as true, so the topic setup happens once per
        // install.
        if (!suscrito){
            try{
                FirebaseMessaging.getInstance().subscribeToTopic("APP");
                SharedPreferences.Editor edit=shared.edit();
                edit.putBoolean("suscritos",true);
                edit.apply();
                // With notifications enabled (the default), each team whose preference is true
                // gets its own topic, with spaces removed, so "Red Sox" becomes "RedSox". With
                // them disabled, the "APP" topic just subscribed is dropped again.
                if (shared.getBoolean("NotificacionConfig",true)) {
                    String[] equipos = {"Tigres","Leones","Cardenales","Aguilas","Caribes","Bravos","Tiburones","Magallanes","Red Sox","Dodgers","Venezuela"};

                    for (String equipo : equipos) {
                        if (shared.getBoolean(equipo, false)) {
                            Log.d(equipo, String.valueOf(shared.getBoolean(equipo, false)));
                            FirebaseMessaging.getInstance().subscribeToTopic(equipo.replace(" ",""));
                        }
                    }
                }else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("APP");

                }
            }catch (Exception e){
                Log.d("Error suscribiendo",e.toString());
            }
        }

        try
        {
            // Loads and initializes AsyncTask from this thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        }
        catch(Throwable ignore)
        {
            // ignored
        }

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // setSelectedItemId goes through the listener above, so it also loads the startup
        // fragment: games when "primeraVez2018" is true, favorites otherwise.
        if(primeraVez){
            bottomNavigationView.setSelectedItemId(R.id.bottomNavigationGames);
        }else {
            bottomNavigationView.setSelectedItemId(R.id.bottomNavigationFavorite);
        }


        // FIN bottom navigation view

        try {
            // Handles a notification payload stored as a nested "data" bundle whose "tipo" picks
            // the action. If "data" or "tipo" is missing, the resulting exception lands in the
            // catch below and is only logged.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Log.v("pase","pase");
                Bundle data = extras.getBundle("data");
                String tipo = data.getString("tipo");
                if(tipo.equals("publicidad")) {
                    String url_publi = data.getString("url_publicidad");
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url_publi.trim()));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }else if (tipo.equals("detalle")){
                    // "id_partido" is used both as the match URL and, parsed as an int, as the
                    // match id. A non-numeric value throws before DetalleActivity starts.
                    Partido partido=new Partido();
                    partido.setEquipo_visitante(data.getString("equipo_visita"));
                    partido.setEquipo_casa(data.getString("equipo_casa"));
                    partido.setUrl(data.getString("id_partido"));
                    partido.setId(Integer.parseInt(data.getString("id_partido")));
                    partido.setEstado(data.getString("estado"));
                    // Logos are resolved by drawable name: logo_casa "5" looks up "equipo5".
                    // getIdentifier returns 0 when no such drawable exists.
                    partido.setLogo_casa(getResources().getIdentifier("equipo"+data.getString("logo_casa").trim(),"drawable",getPackageName()));
                    partido.setLogo_visita(getResources().getIdentifier("equipo"+data.getString("logo_visita").trim(),"drawable",getPackageName()));
                    Intent intent = new Intent(getApplicationContext(), DetalleActivity.class);
                    intent.putExtra("detalle", partido);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else if (tipo.equals("actualizacion")){
                    String url_update=data.getString("url_actualizacion");
                    int version_nueva=data.getInt("version");
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url_update.trim()));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SharedPreferences.Editor edit=shared.edit();
                    edit.putInt("version",version_nueva);
                    edit.apply();
                    startActivity(it);
                }
                // Empties the nested payload bundle after its action has been handled.
                data.clear();
            }
        } catch(Exception e) {
            Log.d("HOLA","JSONException: " + e.getMessage());
        }
        // verificarVersion must run first: it sets package_name, which the store link in
        // VerificarVersion's dialog also uses.
        verificarVersion();
        VerificarVersion();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Titles is passed as-is with Numboftabs 6.
        adapter =  new PagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

      return true;
    }


    /**
     * Only the settings item is handled here; every other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, ConfiguracionActivity.class));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a share chooser with a fixed plain-text message carrying a download link.
     */
    private void getDefaultShareIntent() {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Descarga GRATIS la mejor app para seguir la temporada del Beisbol Venezolano y la MLB: https://app-download.example/beisbol");
        startActivity(Intent.createChooser(sharingIntent, "Compartir via"));
    }
    /**
     * Compares the installed version code with the "version" value saved from an update
     * notification. Because the installed code is the default, the dialog shows only when a larger
     * value was stored, e.g. stored 42 against installed 40.
     */
    private void VerificarVersion(){
        // Fallback when the package lookup fails; with 999 the stored value usually will not
        // exceed it.
        int versionCode = 999;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("principal", "error en principal");
        }
        SharedPreferences shared_component =  getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        int version_actual_json= shared_component.getInt( "version", versionCode );


        if (version_actual_json>versionCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_version_msg).setTitle(R.string.dialog_version_titulo);
            builder.setPositiveButton(R.string.dialog_btn_actualizar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for package_name, which verificarVersion has filled in.
                    intent.setData(Uri.parse("market://details?id=" + package_name));
                    startActivity(intent);
                }
            });
            // The cancel button only closes the dialog.
            builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            // Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }
    /**
     * Returns true only when there is an active network that is connected or connecting; with no
     * active network the info is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Fetches a JSON object through the shared Volley queue. When its "_copa" field is true, the
     * flag is stored in preferences. A false value leaves the stored flag unchanged, and a missing
     * field throws JSONException, which is only logged.
     */
    public void verificarCopa(){
        //verificar si la copa en la web es  diferente a la local

        JsonObjectRequest request = new JsonObjectRequest(URL_COPA, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                 try {
                        if (response.getBoolean("_copa")==true){
                            SharedPreferences.Editor edit2=getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE).edit();
                            edit2.putBoolean("_copa",true);
                            edit2.apply();
                        }



                }catch (JSONException e){
                    Log.d("main", "error en main activity");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("json_version","id paquete:"+package_name);
                Log.d("json_version","error: "+error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(request);

    }
    /**
     * Compares the installed version code with the "version" string from Remote Config and offers
     * a store update when the remote one is larger. The string must parse as an integer, or
     * parseInt throws out of onCreate.
     */
    private void verificarVersion(){
        package_name=this.getPackageName();
        int versionCode = 999;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("main", "error en main");
        }


            if (Integer.parseInt(version) > versionCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_version_msg).setTitle(R.string.dialog_version_titulo);
                builder.setPositiveButton(R.string.dialog_btn_actualizar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + package_name));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                // Get the AlertDialog from create()
                AlertDialog dialog = builder.create();
                dialog.show();

            }

    }
    /**
     * Stores the callback; onDestroy clears it.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener){
        this.onBackPressedListener=onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the games tab; from any other tab it first switches
        // to games, which also reloads the games fragment.
        if (bottomNavigationView.getSelectedItemId()==R.id.bottomNavigationGames){
            super.onBackPressed();
        }else {
            bottomNavigationView.setSelectedItemId(R.id.bottomNavigationGames);
        }
    }
    @Override
    protected void onPause() {
        // Pauses the ad view, if any, before the activity pauses.
        if (this.adViewAdmob != null) {
            this.adViewAdmob.pause();
        }
         super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ad view, if any, only after the activity has resumed.
        if(this.adViewAdmob!=null){
            this.adViewAdmob.resume();
        }
    }
    @Override
    protected void onDestroy() {
        // Drops the back listener and destroys the ad view, if any, before the activity is torn
        // down.
        this.onBackPressedListener=null;
        if (this.adViewAdmob != null) {
            this.adViewAdmob.destroy();
        }
         super.onDestroy();
    }
}
