/*
 * Tests MainActivity's translation against the local TranslateServer, in both directions. It also
 * covers the empty-text, failed-request and no-network cases, and Utility's lookup tables. The
 * servers rule writes the local server's address to translate_server before each test.
 */
package com.velranex.uzbek.english;

import static com.velranex.uzbek.english.TestSupport.await;
import static com.velranex.uzbek.english.TestSupport.context;
import static com.velranex.uzbek.english.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    @Rule
    public final ExternalResource servers = TestSupport.servers();

    /**
     * Types text into MainActivity opened with intent and presses translate; the spinner shows
     * until the result, which this gives.
     */
    private static String translate(Intent intent, String text) throws InterruptedException {
        // Each call builds a fresh MainActivity. A ProgressDialog must be showing right after the
        // click and must be dismissed once meaning has text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.word.setText(text);
        main.bTranslation.performClick();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        await(() -> main.meaning.getText().length() > 0);
        assertFalse(spinner.isShowing());
        return main.meaning.getText().toString();
    }

    @Test
    public void translatesIntoUzbek() throws Exception {
        // The server trims the text and lowercases each word for lookup, so " Hello friend "
        // becomes hello→salom and friend→do'st, joined by one space.
        assertEquals("salom do'st", translate(new Intent(context(), MainActivity.class), " Hello friend "));
    }

    @Test
    public void translatesIntoEnglishWithOrder() throws Exception {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("order", true);
        // With order the lookup runs from Uzbek to English: kitob→book and do'st→friend. The
        // apostrophe has to survive URL encoding and decoding.
        assertEquals("book friend", translate(intent, "kitob do'st"));
    }

    @Test
    public void reportsEmptyTextNoNetworkAndFailedRequests() throws Exception {
        Intent intent = new Intent(context(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Text of only spaces counts as empty: a toast appears and no dialog opens.
        main.word.setText("   ");
        main.bTranslation.performClick();
        assertEquals("Please enter a valid text", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        prefs().edit().putString("translate_server", "http://127.0.0.1:1").commit();
        // A failed request puts its error text into meaning rather than a toast, so translate
        // still returns it.
        assertEquals("Unable to translate! Please try again later...", translate(intent, "hello"));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click gives a toast; the test expects this to be checked
        // before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.bTranslation.performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void looksUpLanguageCodesAndLinks() throws Exception {
        Utility utility = new Utility();
        // languageMapping is keyed by lowercase language names.
        assertEquals("uz", utility.languageMapping.getString("uzbek"));
        // getLink keeps the name's case in the link, while getReverseLink accepts "UZBEK"; both
        // give null for an unknown name.
        assertEquals("http://dictionary-service.example/Uzbek/", utility.getLink("Uzbek"));
        assertEquals("http://dictionary-service.example/com.velranex.afrikaans.english/", utility.getReverseLink("UZBEK"));
        assertNull(utility.getLink("klingon"));
        assertNull(utility.getReverseLink("klingon"));
    }
}
