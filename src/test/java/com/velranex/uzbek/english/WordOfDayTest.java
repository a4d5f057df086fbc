/*
 * Follows the word of the day from the boot broadcast to the alarm, the notification and the
 * translation it opens. It also checks which push messages set the daily alarm again. The servers
 * rule serves translations for the final step.
 */
package com.velranex.uzbek.english;

import static com.velranex.uzbek.english.TestSupport.await;
import static com.velranex.uzbek.english.TestSupport.context;
import static com.velranex.uzbek.english.TestSupport.takeDailyAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordOfDayTest {

    @Rule
    public final ExternalResource servers = TestSupport.servers();

    @Test
    public void bootAlarmPostsTheWordOfTheDayWhoseTapTranslatesIt() throws Exception {
        // The boot broadcast is expected to schedule the daily alarm; idling delivers it.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Sending the alarm's PendingIntent reaches AlarmReceiver, which only asks for
        // NotificationService. Robolectric records that request without running the service, so
        // the test starts it itself.
        takeDailyAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12345);
        assertEquals("Word of the day", shadowOf(notification).getContentTitle());
        assertEquals("android.resource://com.velranex.uzbek.english/raw/notif", notification.sound.toString());
        assertNotNull(notification.getLargeIcon());
        // The tap may carry several intents. The test takes the last one, which carries the wod
        // extra and opens MainActivity.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = tap[tap.length - 1];
        String word = open.getStringExtra("wod");
        assertEquals("Word of the day is - " + word, shadowOf(notification).getContentText());
        try (InputStream in = context().getAssets().open("word.json")) {
            // The "\A" delimiter makes next() return the whole file, so the word must appear
            // quoted somewhere in word.json.
            String json = new Scanner(in).useDelimiter("\\A").next();
            assertTrue(json.contains("\"" + word + "\""));
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(word, main.word.getText().toString());
        await(() -> main.meaning.getText().length() > 0);
        // TranslateServer returns unknown words unchanged, so this passes only if the word is one
        // in its list.
        assertNotEquals(word, main.meaning.getText().toString());
    }

    @Test
    public void onlyDataMessagesWithMBodySetTheAlarmAgain() {
        // Extras become the message's data. A message with m_body must set the alarm again, and
        // one with only title must not. The first takeDailyAlarm cancels what it found, so the
        // second check sees only what the second message set.
        Robolectric.buildService(TranslatorFireBaseService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("m_body", "word"))
                .create().startCommand(0, 1);
        assertNotNull(takeDailyAlarm());

        Robolectric.buildService(TranslatorFireBaseService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "news"))
                .create().startCommand(0, 1);
        assertNull(takeDailyAlarm());
    }
}
