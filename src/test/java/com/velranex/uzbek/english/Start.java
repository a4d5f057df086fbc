/*
 * main runs the single run test through JUnitCore, so the servers rule and Robolectric's Android
 * environment are in place as they are for the tests. Each input line builds a fresh Home from the
 * intent the launcher started, taps a button, and builds MainActivity from the intent that tap
 * started. The output is the translate button's label, then the translation or the toast that
 * refused it.
 */
package com.velranex.uzbek.english;

import static com.velranex.uzbek.english.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric, with the server replacements on 127.0.0.1:
 * LauncherActivity, its 1000 ms splash, then Home, whose texts it prints. Each line read after
 * that taps a Home button by its number and translates the rest of the line ("1 hello friend").
 * Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The rule starts both local servers and writes their addresses into the preferences before
     * run begins.
     */
    @Rule
    public final ExternalResource servers = TestSupport.servers();

    public static void main(String[] args) {
        // The exit status is 0 only when run passes; for example, an await timeout fails the test
        // and gives status 1.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // Idling a full 1000 ms reaches the splash delay, so the launcher has started Home by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent home = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Home.class, home).setup().get();
        System.out.println("Home (" + screen.getTitle() + "):");
        print(screen.findViewById(android.R.id.content));
        System.out.println("Type \"1 text\" or \"2 text\" to tap a button and translate; end with Ctrl-D.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 2 keeps the words together: "1 hello friend" gives "1" and "hello
            // friend". A line without a space gives one part, and empty text is then translated.
            String[] parts = line.trim().split(" ", 2);
            Home tapped = Robolectric.buildActivity(Home.class, home).setup().get();
            // Any first token other than "2" taps the to-language button, so "x hi" translates
            // from English.
            tapped.findViewById(parts[0].equals("2") ? R.id.buttonToEnglish : R.id.buttonToLanguage).performClick();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
            main.word.setText(parts.length > 1 ? parts[1] : "");
            // Toasts are reset so that one from an earlier line is not taken for this one. A toast
            // after the click means the translation was refused; otherwise the result arrives
            // later in meaning.
            ShadowToast.reset();
            main.bTranslation.performClick();
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast == null) {
                await(() -> main.meaning.getText().length() > 0);
            }
            System.out.println(main.bTranslation.getText() + ": " + (toast == null ? main.meaning.getText() : toast));
        }
    }

    /**
     * Prints the tree depth-first, writing every TextView on its own line. Buttons are TextViews,
     * so their labels print as well.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
