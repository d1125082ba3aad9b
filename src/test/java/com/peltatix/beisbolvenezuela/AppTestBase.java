package com.peltatix.beisbolvenezuela;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import statsserver.StatsServer;

/**
 * Runs a test class under Robolectric with the stats stand-in on loopback, serving
 * stubs/server/season.json, and the app pointed at it. Each test starts with no remote config
 * file and no subscribed topic.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StatsServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StatsServer(Paths.get("stubs/server/season.json"));
        base = "http://127.0.0.1:" + server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        System.setProperty("beisbol.server", base);
        System.clearProperty("remoteconfig.file");
        for (String topic : FirebaseMessaging.getInstance().getSubscribedTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    /** Lets the main looper and Volley's threads run until the condition holds, 10 s at most. */
    public static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper and the network run for a while, for answers that change nothing seen. */
    public static void pump() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
