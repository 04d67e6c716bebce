package com.solrabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrabex.db.RoomDB;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * The host's part for the tests and the start: the content-server stand-in (on the port that the
 * settings solrabex.apiBaseUrl and solrabex.mp3BaseUrl, set by the build, point the app at), the launch of MainActivity, and a main looper that runs until a condition holds.
 */
public final class AppHost {
    private static ContentServer server;

    private AppHost() {
    }

    public static synchronized ContentServer server() throws Exception {
        if (server == null) {
            server = ContentServer.startDefault();
        }
        return server;
    }

    public static ActivityController<MainActivity> launch() throws Exception {
        server();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Each test gets a new application and data folder: forget the process-wide database. */
    public static void reset() throws Exception {
        Field field = RoomDB.class.getDeclaredField("instance");
        field.setAccessible(true);
        RoomDB db = (RoomDB) field.get(null);
        if (db != null) {
            db.close();
            field.set(null, null);
        }
        server().setDown(false);
    }
}
