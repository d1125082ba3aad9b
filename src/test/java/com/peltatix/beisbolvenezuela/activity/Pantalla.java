package com.peltatix.beisbolvenezuela.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.peltatix.beisbolvenezuela.AppTestBase;
import com.peltatix.beisbolvenezuela.R;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import statsserver.StatsServer;

/** What the tests read from the screen, and the stand-in on a changed season. */
final class Pantalla {

    private Pantalla() {
    }

    /** The texts of the shown views under v, in drawing order, joined by " | " ("" for no view). */
    static String textos(View v) {
        StringBuilder sb = new StringBuilder();
        if (v != null) {
            for (String texto : vistos(v)) {
                sb.append(texto).append(" | ");
            }
        }
        return sb.toString();
    }

    /** The texts the user sees under view, in screen order. */
    static List<String> vistos(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(vistos(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** Pumps until the pager's page at position has loaded (its loading panel gone), then a while more. */
    static void esperarCarga(MainActivity activity, int position) throws InterruptedException {
        AppTestBase.pumpUntil(() -> pagina(activity, position) != null
                && pagina(activity, position).findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        AppTestBase.pump();
    }

    /** The pager of the tab in the body. */
    static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.container_body).findViewById(R.id.viewpager);
    }

    /** A tap on the league tab i of the tab in the body. */
    static void pestana(MainActivity activity, int i) {
        ((TabLayout) activity.findViewById(R.id.container_body).findViewById(R.id.sliding_tabs)).getTabAt(i).select();
    }

    /** The pager's page at position (the page it already holds), null before it has one. */
    static Fragment fragmento(MainActivity activity, int position) {
        ViewPager pager = pager(activity);
        if (pager == null || pager.getChildCount() == 0) {
            return null;
        }
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    /** The view of the pager's page at position, null before it has one. */
    static View pagina(MainActivity activity, int position) {
        Fragment f = fragmento(activity, position);
        return f == null ? null : f.getView();
    }

    private static StatsServer copia;

    /**
     * Starts a stand-in on a copy of season.json with each pair (text, replacement) replaced,
     * points the app at it and returns the copy's path (the stand-in reads it at each request).
     */
    static Path servirCopia(String... pares) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/season.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < pares.length; i += 2) {
            json = json.replace(pares[i], pares[i + 1]);
        }
        Path datos = Files.createTempFile("season", ".json");
        datos.toFile().deleteOnExit();
        Files.write(datos, json.getBytes(StandardCharsets.UTF_8));
        parar();
        copia = new StatsServer(datos);
        System.setProperty("beisbol.server", "http://127.0.0.1:" + copia.start(0));
        return datos;
    }

    /** The loopback server of conDemora or conError that the app points at, if one runs. */
    private static HttpServer delante;

    /** Starts a loopback server that answers every request by handler and points the app at it. */
    private static void ponerDelante(HttpHandler handler) throws IOException {
        delante = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        delante.setExecutor(Executors.newCachedThreadPool());
        delante.createContext("/", handler);
        delante.start();
        System.setProperty("beisbol.server", "http://127.0.0.1:" + delante.getAddress().getPort());
    }

    /**
     * Puts a relay in front of the stand-in the app points at, which answers each request ms
     * later, as a distant server does: the screen is laid out before the answer comes.
     */
    static void conDemora(int ms) throws IOException {
        String destino = System.getProperty("beisbol.server");
        ponerDelante(ex -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            HttpURLConnection c = (HttpURLConnection) new URL(destino + ex.getRequestURI()).openConnection();
            int codigo = c.getResponseCode();
            try (InputStream in = codigo < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] cuerpo = in.readAllBytes();
                ex.sendResponseHeaders(codigo, cuerpo.length);
                ex.getResponseBody().write(cuerpo);
            }
            ex.close();
        });
    }

    /**
     * Points the app at a loopback server that answers every request with the HTTP status codigo,
     * and returns the paths asked of it, in order.
     */
    static List<String> conError(int codigo) throws IOException {
        List<String> pedidos = Collections.synchronizedList(new ArrayList<>());
        ponerDelante(ex -> {
            pedidos.add(ex.getRequestURI().getPath());
            byte[] cuerpo = "{\"message\":\"error\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(codigo, cuerpo.length);
            ex.getResponseBody().write(cuerpo);
            ex.close();
        });
        return pedidos;
    }

    /** Stops the stand-in of servirCopia, the relay of conDemora and the server of conError, if they run. */
    static void parar() {
        if (copia != null) {
            copia.stop();
            copia = null;
        }
        if (delante != null) {
            delante.stop(0);
            delante = null;
        }
    }

    /**
     * Takes the device offline (no active network, as isOnline reads it) and points the app at a
     * loopback port where nothing listens: no answer comes.
     */
    static void sinConexion(Context context) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int puerto;
        try (ServerSocket s = new ServerSocket(0)) {
            puerto = s.getLocalPort();
        }
        System.setProperty("beisbol.server", "http://127.0.0.1:" + puerto);
    }
}
