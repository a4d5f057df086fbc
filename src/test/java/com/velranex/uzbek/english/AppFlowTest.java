/*
 * Robolectric tests of the app's navigation. They cover the launcher's first run, Home's two
 * buttons, clearing the fields, and back versus the toolbar arrow. Each test builds its own
 * activities, and nothing starts on its own: the tests read started activities from shadows and
 * move time by idling the main looper. takeDailyAlarm both checks and cancels the alarm it finds,
 * so a later call sees only an alarm set after it.
 */
package com.velranex.uzbek.english;

import static com.velranex.uzbek.english.TestSupport.prefs;
import static com.velranex.uzbek.english.TestSupport.takeDailyAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Test
    public void firstLaunchSchedulesTheDailyAlarmAndHomeOpensAfterOneSecond() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        ScheduledAlarm alarm = takeDailyAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger must fall on a full hour of 19 local time. Together with the next assertion,
        // it must be the coming 19:00 and not one already past: launched at 20:30, the alarm is
        // for tomorrow at 19:00.
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(prefs().getBoolean("IS_ALARM", false));

        // Idling 900 ms and then 100 ms pins the splash delay at one second. Nothing has started
        // at 900 ms, and Home has started by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Home.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // A second launch, with IS_ALARM already true in the shared preferences, is expected to
        // schedule no alarm. The earlier takeDailyAlarm call cancelled the first alarm, so any
        // alarm found now would come from this launch.
        Robolectric.setupActivity(LauncherActivity.class);
        assertNull(takeDailyAlarm());
    }

    @Test
    public void homeOpensTheTranslatorEachWay() {
        Home home = Robolectric.setupActivity(Home.class);
        home.findViewById(R.id.buttonToLanguage).performClick();
        Intent forward = shadowOf(home).getNextStartedActivity();
        assertFalse(forward.hasExtra("order"));
        // The translate button's label shows the direction taken from the intent: "To Uzbek"
        // without order, "To English" with it.
        assertEquals("To Uzbek", translateButton(forward).getText().toString());

        home = Robolectric.setupActivity(Home.class);
        home.findViewById(R.id.buttonToEnglish).performClick();
        Intent reverse = shadowOf(home).getNextStartedActivity();
        assertTrue(reverse.hasExtra("order"));
        assertEquals("To English", translateButton(reverse).getText().toString());
    }

    private static Button translateButton(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is built from the very intent that Home started, so its label depends only
        // on that intent's extras.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.buttonTranslate);
    }

    @Test
    public void clearEmptiesBothFields() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.word.setText("hello");
        main.meaning.setText("salom");
        main.findViewById(R.id.buttonClear).performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.eTextTop)).getText().toString());
        assertEquals("", ((EditText) main.findViewById(R.id.eTextBottom)).getText().toString());
    }

    @Test
    public void backShowsTheAdFirstThenTheToolbarArrowReturnsHome() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The back key is sent as a down and an up event. The first back is expected neither to
        // finish nor to start anything. With the InterstitialAd here, show() displays nothing, so
        // nothing visible happens on that press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow has no id, so every ImageButton child of the toolbar is
        // clicked to reach it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(main.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going back to Home uses the left_in enter and right_out exit transition.
        assertEquals(R.anim.left_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_out, shadowOf(main).getPendingTransitionExitAnimationResourceId());
    }
}
