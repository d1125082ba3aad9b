/*
 * Settings screen with two parts. A switch stores the notification choice in the "BeisbolConfig"
 * preferences and subscribes or unsubscribes Firebase Messaging topics; a list of five entries
 * opens a web page or a mail draft when tapped. onCreate wires the toolbar, the switch and the
 * click listener, then cargarConfiguracion fills the list that the listener indexes into.
 */
package com.peltatix.beisbolvenezuela.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.adapter.ConfiguracionAdapter;
import com.peltatix.beisbolvenezuela.model.Configuracion;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracionActivity extends AppCompatActivity {

    public static final String TAG = "ConfiguracionFragment";

    private Toolbar mToolbar;

    View rootView;

    ListView list_configuracion;

    /**
     * Shared by the adapter and the click listener, so a tap's position indexes the same entry
     * that was drawn.
     */
    List<Configuracion> configuraciones = new ArrayList<Configuracion>();

    ConfiguracionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_configuracion);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Configuración");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list_configuracion = (ListView) findViewById(R.id.list_configuracion);
        final Switch miSwitch = (Switch)findViewById(R.id.switch1);
        SharedPreferences sharedpreferences = getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);

        // With no stored value, notifications count as on.
        boolean Notif =sharedpreferences.getBoolean("NotificacionConfig",true);
        // The switch is set before its listener is attached below, so restoring the saved state
        // does not trigger any subscribe or unsubscribe.
        miSwitch.setChecked((Notif));


        miSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {

                // apply updates the in-memory preferences at once, so the getBoolean logged right
                // after already sees the new value.
                SharedPreferences sharedpreferences = getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                try {
                    // Each branch saves the preference before touching topics, and the catch below
                    // swallows any exception, so a Firebase Messaging failure still leaves the
                    // saved choice in place.
                    if (state) {

                        editor.putBoolean("NotificacionConfig", true);

                        editor.apply();

                        // The switch already holds this state, so no further change event follows.
                        miSwitch.setChecked(true);
                        Log.d("Notif",String.valueOf(sharedpreferences.getBoolean("NotificacionConfig", false)));
                        Log.d("activando","activando");
                        // Every user with notifications on joins the "APP" topic.
                        FirebaseMessaging.getInstance().subscribeToTopic("APP");

                        // A team's topic is joined only if the same preferences hold true under
                        // its display name; the topic name is that display name with spaces
                        // removed.
                        String[] equipos = new String[]{"Tigres", "Leones", "Cardenales", "Aguilas", "Caribes", "Bravos", "Tiburones", "Magallanes", "Red Sox", "Dodgers"};

                        for (int n_equipo = 0; n_equipo < equipos.length; n_equipo++) {
                            String equipo = equipos[n_equipo];
                            if (sharedpreferences.getBoolean(equipo, false)) {
                                String EquipoNotif=equipo.replace(" ", "");
                                Log.d("subscribe",EquipoNotif);
                                FirebaseMessaging.getInstance().subscribeToTopic(EquipoNotif);
                            }
                        }

                    } else {

                        editor.putBoolean("NotificacionConfig", false);

                        editor.apply();

                        miSwitch.setChecked(false);
                        Log.d("Notif",String.valueOf(sharedpreferences.getBoolean("NotificacionConfig", false)));
                        Log.d("desactivando","desactivando");
                        // Turning off leaves "APP" and every team topic whose preference is true,
                        // mirroring the on branch; the team preferences themselves are kept.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("APP");

                        String[] equipos = new String[]{"Tigres", "Leones", "Cardenales", "Aguilas", "Caribes", "Bravos", "Tiburones", "Magallanes", "Red Sox", "Dodgers"};

                        for (int n_equipo = 0; n_equipo < equipos.length; n_equipo++) {
                            String equipo = equipos[n_equipo];
                            if (sharedpreferences.getBoolean(equipo, false)) {
                                String EquipoNotif=equipo.replace(" ", "");
                                Log.d("unsubscribe",EquipoNotif);
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(EquipoNotif);
                            }
                        }

                    }

                }catch (Exception e){}
            }

        });

        list_configuracion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The tapped position indexes configuraciones directly.
                Configuracion config = configuraciones.get(position);

                // An entry of type "url" opens its address in whatever app handles ACTION_VIEW.
                // Any other type opens a mailto draft whose subject is the URL-encoded word
                // "Contacto".
                if (config.getTipo().equals("url")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(config.getUrl()));
                    startActivity(i);
                } else {
                    Intent mail = new Intent(Intent.ACTION_VIEW);
                    mail.setData(Uri.parse("mailto:contact@studio.example?subject=" + Uri.encode("Contacto")));
                    startActivity(mail);
                }
            }
        });

        // Runs after the listeners are set; the list is filled once per activity creation.
        cargarConfiguracion();
    }

    /**
     * Appends five entries in display order and hands the list to ConfiguracionAdapter. Each icon
     * is found by drawable name, and getIdentifier returns 0 for a name with no drawable. Calling
     * this again would append a second set to the same list.
     */
    public void cargarConfiguracion() {

        String package_name = getPackageName();


        configuraciones.add(new Configuracion("Contacto", "Escribenos a nuestro correo para cualquier duda o publicidad", "", "contacto", getResources().getIdentifier("contacto", "drawable", package_name)));
        configuraciones.add(new Configuracion("Califícanos", "Te gusta la App Apoyanos calificándonos", "https://play.google.com/store/apps/details?id=com.peltatix.beisbolvenezuela", "url", getResources().getIdentifier("calificanos", "drawable", package_name)));
        configuraciones.add(new Configuracion("Logos", "Diseño de logos de equipos por @disenador_logos", "https://www.behance.net/disenador-logos", "url", getResources().getIdentifier("logodisenador", "drawable", package_name)));
        configuraciones.add(new Configuracion("Nosotros", "App Desarrollada por Studio.example", "http://studio.example", "url", getResources().getIdentifier("nosotros", "drawable", package_name)));
        configuraciones.add(new Configuracion("Privacidad", "Acerca de la privacidad", "https://studio.example/privacidad/beisbolve", "url", getResources().getIdentifier("padlock", "drawable", package_name)));



        adapter = new ConfiguracionAdapter(this, configuraciones);

        list_configuracion.setAdapter(adapter);
    }
}
