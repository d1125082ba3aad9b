package rowcheck;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.peltatix.beisbolvenezuela.R;
import com.peltatix.beisbolvenezuela.activity.ConfiguracionActivity;
import com.peltatix.beisbolvenezuela.activity.DetalleActivity;
import com.peltatix.beisbolvenezuela.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import statsserver.StatsServer;

/** Temporary check of the adapters (helper's own; to be deleted). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RowCheck {

    @Test
    public void check() throws Exception {
        StatsServer server = new StatsServer(Paths.get("stubs/server/season.json"));
        System.setProperty("beisbol.server", "http://127.0.0.1:" + server.start(0));
        try {
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE).edit().putBoolean("primeraVez2018", true).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            pump();
            androidx.recyclerview.widget.RecyclerView rv = find(activity.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
            rv.getChildAt(1).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            DetalleActivity det = Robolectric.buildActivity(DetalleActivity.class, started).setup().get();
            pump();
            androidx.viewpager.widget.ViewPager vp = det.findViewById(R.id.pager);
            vp.setCurrentItem(1);
            pump();
            shot(det.getWindow().getDecorView(), "/tmp/rowcheck_box.png");
            ConfiguracionActivity conf = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
            pump();
            shot(conf.getWindow().getDecorView(), "/tmp/rowcheck_conf.png");
        } finally {
            server.stop();
        }
    }

    private static void pump() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v) && v.isShown()) return c.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T r = find(((android.view.ViewGroup) v).getChildAt(i), c);
                if (r != null) return r;
            }
        return null;
    }

    private static void shot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
