package com.velranex.uzbek.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import server.AppServer;
import server.TranslateServer;

/** Starts the server replacements for the app, waits for its background work, reads its alarm. */
final class TestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /**
     * Starts both replacements on 127.0.0.1 before each test, points the app's settings at them,
     * and stops them after it.
     */
    static ExternalResource servers() {
        return new ExternalResource() {
            private HttpServer translate;
            private HttpServer app;

            @Override
            protected void before() throws Exception {
                // LocalBroadcastManager keeps the application of the test that first used it, and
                // hands that to receivers; each test has an application of its own.
                Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
                translate = TranslateServer.start();
                app = AppServer.start();
                AppServer.TOKENS.clear();
                prefs().edit().putString("translate_server", address(translate))
                        .putString("app_server", address(app)).commit();
            }

            @Override
            protected void after() {
                translate.stop(0);
                app.stop(0);
            }
        };
    }

    private static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the app's background requests have brought about done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Checks and cancels the scheduled word-of-the-day alarm (daily, request code 99911,
     * AlarmReceiver with notif_game); null when none is scheduled.
     */
    static ScheduledAlarm takeDailyAlarm() {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        if (alarm == null) {
            return null;
        }
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(99911, shadowOf(alarm.operation).getRequestCode());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue(fired.getBooleanExtra("notif_game", false));
        alarms.cancel(alarm.operation);
        return alarm;
    }
}
