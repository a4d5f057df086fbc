/*
 * Tests the registration token's path from the refresh service to the app server. The token is
 * kept under fcm_token and sent to the address in app_server, and fcm_synced turns true once the
 * server accepts it. A failed send leaves fcm_synced false; a connectivity broadcast or a launcher
 * start then sends it again. The servers rule starts AppServer and writes its address into the
 * preferences before each test.
 */
package com.velranex.uzbek.english;

import static com.velranex.uzbek.english.TestSupport.await;
import static com.velranex.uzbek.english.TestSupport.context;
import static com.velranex.uzbek.english.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    /**
     * FirebaseInstanceId here keeps one random token per JVM run, so this is the token the app
     * reads.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Rule
    public final ExternalResource servers = TestSupport.servers();

    private static void refreshToken() {
        // Starting the service with the INSTANCE_ID_EVENT action runs its onTokenRefresh.
        Robolectric.buildService(TranslatorFireBaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    }

    private static void connectivityChanges() {
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void refreshedTokenReachesTheServerAndIsMarkedSynced() throws Exception {
        refreshToken();
        // Sending happens off the main thread, so await keeps idling the main looper and polling
        // until the flag turns true or about five seconds pass.
        await(() -> prefs().getBoolean("fcm_synced", false));
        assertEquals(token, prefs().getString("fcm_token", null));
        // AppServer stores the package parameter next to each token, which is expected to be the
        // app's package.
        assertEquals("com.velranex.uzbek.english", AppServer.TOKENS.get(token));
    }

    @Test
    public void unsentTokenIsSentAgainOnConnectivityChange() throws Exception {
        List<String> responses = new ArrayList<>();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The app's reply is broadcast locally; String.valueOf turns a missing
                // SERVER_RESPONSE extra into the text "null".
                responses.add(String.valueOf(intent.getStringExtra("SERVER_RESPONSE")));
            }
        }, new IntentFilter("SERVER_RESPONSE_AVAILABLE"));
        String server = prefs().getString("app_server", null);
        // The test expects a request to port 1 on loopback to fail, which yields the "null"
        // response and leaves fcm_synced false.
        prefs().edit().putString("app_server", "http://127.0.0.1:1").commit();
        refreshToken();
        await(() -> !responses.isEmpty());
        assertEquals("null", responses.get(0));
        assertFalse(prefs().getBoolean("fcm_synced", true));

        // The working address is restored before the connectivity broadcast, so the resend can
        // succeed.
        prefs().edit().putString("app_server", server).commit();
        connectivityChanges();
        await(() -> prefs().getBoolean("fcm_synced", false));
        assertTrue(AppServer.TOKENS.containsKey(token));
    }

    @Test
    public void launcherSendsAnUnsentTokenAgain() throws Exception {
        // A stored token with no fcm_synced entry counts as unsent.
        prefs().edit().putString("fcm_token", "stored-token").commit();
        Robolectric.setupActivity(LauncherActivity.class);
        await(() -> prefs().getBoolean("fcm_synced", false));
        assertTrue(AppServer.TOKENS.containsKey("stored-token"));
    }

    @Test
    public void nothingIsSentWhenSyncedOrOffline() throws Exception {
        // First phase: the token is already synced, so neither the connectivity change nor the
        // launcher should send it.
        prefs().edit().putString("fcm_token", "stored-token").putBoolean("fcm_synced", true).commit();
        connectivityChanges();
        Robolectric.setupActivity(LauncherActivity.class);

        prefs().edit().putBoolean("fcm_synced", false).commit();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Second phase: the token is unsynced, but with no active network the connectivity change
        // should not send it.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChanges();

        // There is nothing to await, so 25 rounds of idling plus 20 ms sleeps give any stray
        // request about half a second to reach AppServer before checking that none did.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(AppServer.TOKENS.isEmpty());
    }
}
