/*
 * Shows the details of one baseball game (a Partido passed in the launching Intent) on a swipeable
 * tab pager, with a banner ad, an occasional interstitial ad and Analytics activity reporting.
 * onCreate reads the game and the tab titles, then builds the pager, the tab strip and the banner.
 * It may also start an interstitial load, which onBackPressed shows if it finished loading. The
 * share menu item turns the game's state and score into a Spanish text and opens a system chooser.
 * The lifecycle callbacks pause, resume and destroy the banner and report start and stop to
 * Analytics.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.peltatix.beisbolvenezuela.AppController;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.SlidingTabLayout;
import com.peltatix.beisbolvenezuela.adapter.DetallePagerAdapter;
import com.peltatix.beisbolvenezuela.model.Partido;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DetalleActivity extends AppCompatActivity {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private ProgressDialog pDialog;
    private Toolbar mToolbar;
    private ShareActionProvider mShareActionProvider;
    private AdView mAdView;
    private AdView adViewAdmob;
    private Partido partido;
    private InterstitialAd mInterstitialAd;
    DateFormat format_header = new SimpleDateFormat("EEE, MMM dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);



        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The number of tabs is the length of the title array, so the pager's page count always
        // matches the titles.
        String detalle_tabs[] = getResources().getStringArray(R.array.detalle_tabs);
        int numero_tabs = detalle_tabs.length;
        Intent i = getIntent();
        // The launching Intent must carry a Partido under the "detalle" key. The share action
        // calls methods on it, so a missing extra would throw a NullPointerException there.
        partido = (Partido) i.getSerializableExtra("detalle");

        mToolbar.setTitle("Partido");
        try {

            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        setSupportActionBar(mToolbar);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which sends it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Get tracker.
        ((AppController) this.getApplication()).getDefaultTracker();

        /*
         * Instantiation and setting pagerAdapter
         */
        DetallePagerAdapter pagerAdapter = new DetallePagerAdapter(getSupportFragmentManager(), detalle_tabs, numero_tabs, partido);



        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        // Calling sliding tab layout

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });
        tabs.setViewPager(pager);

        // The pager always opens on the first tab.
        pager.setCurrentItem(0);


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The lifecycle callbacks below pause, resume and destroy the banner through this second
        // reference.
        adViewAdmob = mAdView;

        // Load an interstitial roughly one time in three
        double rand = Math.random()*100D;
        // Math.random() is in [0,1), so rand is in [0,100) and the load happens for about 34% of
        // openings. For example, 0.2 gives 20 and loads, while 0.5 gives 50 and skips.
        if (rand < 34D) {

            loadInterstitialAd();
        }

    }

    /**
     * Each call creates a new interstitial, sets its unit id from resources and starts an
     * asynchronous load. It is only ever shown from onBackPressed.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(DetalleActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_admob_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }




    @Override
    public void onBackPressed() {

        // mInterstitialAd is null when the random draw skipped loading. isLoaded() is false while
        // the load is still pending, so in both cases the screen simply closes.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        // super.onBackPressed() runs whether or not the ad was shown, so the activity finishes
        // behind the interstitial.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detalle, menu);

        getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);

        return true;
    }

    private void getDefaultShareIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        Log.d("detalleShare", partido.getEstado());
        // Each state comparison trims the state first. Exact states use equals and partial ones
        // use contains, and the first matching branch writes EXTRA_TEXT. For example, a state of "
        // Final " trims to "Final" and takes the final-score branch. A state matching no branch
        // leaves the Intent without EXTRA_TEXT.
        if (partido.getEstado().trim().equals("In Progress") || partido.getEstado().trim().contains("Challenge")) {
            share.putExtra(Intent.EXTRA_TEXT, "El partido está así: " + partido.getEquipo_visitante() + " " +
                    partido.getRun_visitante() + " - " + partido.getEquipo_casa() + " " +
                    partido.getRun_casa() + ". Inning " + partido.getInning() +
                    ", puedes seguirlo en tiempo real con esta App: http://app.example/descarga");
        } else if (partido.getEstado().trim().equals("Final") || partido.getEstado().trim().contains("Game Over") || partido.getEstado().trim().contains("Completed")) {
            share.putExtra(Intent.EXTRA_TEXT, "El partido quedo así: " + partido.getEquipo_visitante() + " " +
                    partido.getRun_visitante() + " - " + partido.getEquipo_casa() + " " +
                    partido.getRun_casa() + ". En esta app puedes ver todos los detalles: http://app.example/descarga");
        } else if (partido.getEstado().trim().equals("Pre-Game") || partido.getEstado().trim().equals("Preview") || partido.getEstado().trim().equals("Warmup") || partido.getEstado().trim().equals("Scheduled")) {
            share.putExtra(Intent.EXTRA_TEXT, "El partido de " + partido.getEquipo_visitante() + " - " + partido.getEquipo_casa() +
                    " lo podrás seguir en tiempo real con esta App: http://app.example/descarga");
        } else if (partido.getEstado().trim().contains("Postponed")) {
            share.putExtra(Intent.EXTRA_TEXT,  partido.getEquipo_visitante() + " - " + partido.getEquipo_casa() + ". Pospuesto. Descarga gratis la App: http://app.example/descarga");
        } else if (partido.getEstado().trim().contains("Delayed")) {
            share.putExtra(Intent.EXTRA_TEXT, partido.getEquipo_visitante() + " " +
                    partido.getRun_visitante() + " - " + partido.getEquipo_casa() + " " +
                    partido.getRun_casa() + ". Inning " + partido.getInning() +
                    " Demorado. Descarga gratis la app: http://app.example/descarga");
        }
        // The chooser lets the user pick the target app, and its title is "Compartir via".
        startActivity(Intent.createChooser(share, "Compartir via"));
    }

    /**
     * Each handled item returns true to consume the event. Unknown ids go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_share:

                getDefaultShareIntent();
                return true;
            case R.id.about_title:

                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;

            case android.R.id.home:
                // Up navigation reuses the back logic, so it too may show a loaded interstitial.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Dismisses the dialog only if one exists and then clears the field, so a repeated call does
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop reports are paired with onStart and onStop, so each visible
        // session is counted once.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onPause() {
        // The banner is paused before the superclass call and resumed after it, so it is inactive
        // whenever the activity is not in the foreground.
        if (adViewAdmob != null) {
            adViewAdmob.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adViewAdmob != null) {
            adViewAdmob.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity is torn down. The null check covers a
        // destroy that happens before onCreate assigned the view.
        if (adViewAdmob != null) {
            adViewAdmob.destroy();
        }
        // Destroy the AdView.
        super.onDestroy();
    }

}
