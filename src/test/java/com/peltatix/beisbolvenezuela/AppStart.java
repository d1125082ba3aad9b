/*
 * Starts the stats server from the season data file and sets the app's server property to it. It
 * then builds MainActivity from the real launcher intent and lets it load for a fixed time.
 * Afterwards it walks the window's view tree to print each shown text and renders the same tree
 * into a PNG. The server is stopped whatever happens.
 */
package com.peltatix.beisbolvenezuela;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatix.beisbolvenezuela.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import statsserver.StatsServer;

/**
 * The start (README): plays the Android host's part under Robolectric. It brings the stats
 * stand-in up on loopback with stubs/server/season.json, points the app at it, launches
 * MainActivity through its launcher intent, lets the main looper run, prints the texts shown and
 * writes a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StatsServer server = new StatsServer(Paths.get("stubs/server/season.json"));
        // start(0) yields the port in use. The property must be set before the activity is built
        // so that its first requests reach this server.
        System.setProperty("beisbol.server", "http://127.0.0.1:" + server.start(0));
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            // Each of the thirty rounds moves the looper clock 100 ms while the real sleep lets
            // network threads answer, giving the app about three seconds. Nothing waits on a
            // condition, so a slower answer is missed.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's laid-out size: at xhdpi, two pixels per dp, the
            // 400dp width gives 800 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts under an
        // invisible or gone parent are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
