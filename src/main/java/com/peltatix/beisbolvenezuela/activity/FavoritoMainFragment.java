package com.peltatix.beisbolvenezuela.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltatix.beisbolvenezuela.R;

/**
 * Favourites tab: one check box per team, checked from the team's preference. A change is saved
 * and, while notifications are on, subscribes to or drops the team's topic.
 */
public class FavoritoMainFragment extends Fragment {

    public FavoritoMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favoritos_fragment, container, false);

        final SharedPreferences shared = getContext().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);
        // Once this tab has been seen, later starts open the Games tab.
        shared.edit().putBoolean("primeraVez2018", true).apply();

        // Same list as MainActivity's first-run subscriptions.
        String[] equipos = {"Tigres","Leones","Cardenales","Aguilas","Caribes","Bravos","Tiburones","Magallanes","Red Sox","Dodgers","Venezuela"};

        LinearLayout lista = (LinearLayout) rootView.findViewById(R.id.favoritos_lista);
        for (final String equipo : equipos) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(equipo);
            checkBox.setChecked(shared.getBoolean(equipo, false));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    shared.edit().putBoolean(equipo, isChecked).apply();
                    if (shared.getBoolean("NotificacionConfig", true)) {
                        // Topic names drop spaces, e.g. "Red Sox" becomes "RedSox".
                        if (isChecked) {
                            FirebaseMessaging.getInstance().subscribeToTopic(equipo.replace(" ", ""));
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(equipo.replace(" ", ""));
                        }
                    }
                }
            });
            lista.addView(checkBox);
        }
        return rootView;
    }
}
