package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavidex.cshine.activity.AboutActivity;
import com.quavidex.cshine.activity.PrivacyAgreementActivity;
import com.quavidex.cshine.standin.UpdateServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;
import java.nio.file.Path;

/** The application (and with it the update check) starts when a test first asks for it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutTest {
    /**
     * The property's value before the test is saved, so tearDown can put it back.
     */
    private final String host = System.getProperty("cshine.update.host");
    private UpdateServerStandIn server;

    @After
    public void tearDown() {
        // Restoring the host and stopping the server keeps one test's setup out of the next.
        System.setProperty("cshine.update.host", host);
        server.stop();
    }

    /** The update server lists the entries; the app starts, then About opens from the main screen. */
    private Activity about(String... entries) throws Exception {
        // For two entries a and b the file reads {"updates":[a,b]}; with none it reads
        // {"updates":[]}.
        Path list = Files.createTempFile("update", ".json");
        list.toFile().deleteOnExit();
        Files.write(list, ("{\"updates\":[" + String.join(",", entries) + "]}").getBytes());
        server = new UpdateServerStandIn(list);
        // The property must be set before AppRunner.app() creates the application, because the
        // update check starts then.
        System.setProperty("cshine.update.host", server.baseUrl());
        AppRunner.app();
        // Half a second lets the check run, and the assertion below requires exactly one request.
        AppRunner.pass(500);
        assertEquals(1, server.requests);
        // startToMain brings the app to the main screen, and the about row's click asks for the
        // About activity, which next() starts.
        AppRunner.click(AppRunner.startToMain(), R.id.tv_about);
        Activity about = AppRunner.next();
        assertTrue(about instanceof AboutActivity);
        return about;
    }

    private static String entry(String project, String versionCode) {
        // versionCode is sent as a JSON string, so a value that is not a number can be tested; the
        // file URL is fixed.
        return "{\"project\":\"" + project + "\",\"versionCode\":\"" + versionCode + "\",\"file\":\"http://127.0.0.1/app.apk\"}";
    }

    private void assertNoMark(Activity about) {
        // Without the mark, tapping the version row starts nothing.
        assertEquals(View.GONE, about.findViewById(R.id.tv_new).getVisibility());
        AppRunner.click(about, R.id.rl_version);
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void newerLightDeckShowsTheMarkAndTheVersionRowOpensTheStorePage() throws Exception {
        // An entry for another project with a lower code comes first, so the matching entry with
        // version 2 must still be found.
        Activity about = about(entry("Other", "1"), entry("Light Deck", "2"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_new).getVisibility());
        AppRunner.click(about, R.id.rl_version);
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quavidex.lightdeck", intent.getDataString());
    }

    @Test
    public void noMarkWhenLightDeckIsNotNewer() throws Exception {
        // An entry with version 1 for the app's project is not treated as newer.
        assertNoMark(about(entry("Light Deck", "1")));
    }

    @Test
    public void noMarkForAnotherProject() throws Exception {
        // A high version code under another project name leaves no mark.
        assertNoMark(about(entry("Other", "9")));
    }

    @Test
    public void noMarkWhenTheVersionIsNotANumber() throws Exception {
        // "v9" is not a number, so no mark appears and About still opens.
        assertNoMark(about(entry("Light Deck", "v9")));
    }

    @Test
    public void showsTheVersionAndOpensTheAgreementAndPrivacyPages() throws Exception {
        // With an empty list the version name is shown as it is.
        Activity about = about();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The three arrays are read by the same index, so each row is paired with its URL and
        // title.
        int[] rows = {R.id.rl_user_agreement, R.id.rl_privacy_policy};
        int[] urls = {R.string.url_user, R.string.url_privacy};
        int[] titles = {R.string.user_agreement, R.string.privacy_policy};
        for (int i = 0; i < 2; i++) {
            AppRunner.click(about, rows[i]);
            Activity page = AppRunner.next();
            assertTrue(page instanceof PrivacyAgreementActivity);
            // The page's WebView must have last loaded the URL from the matching string resource.
            assertEquals(page.getString(urls[i]), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(page.getString(titles[i]), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
