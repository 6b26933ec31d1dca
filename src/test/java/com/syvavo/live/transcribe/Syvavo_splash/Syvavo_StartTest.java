/*
 * Checks the launch path as the manifest declares it: the application class, the launcher splash
 * and its countdown, the start screen's two buttons and the privacy policy page. Each screen is
 * built with Robolectric from the intent the previous one started, and wait() advances the main
 * looper's clock so the countdown's delayed steps run.
 */
package com.syvavo.live.transcribe.Syvavo_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.syvavo.live.transcribe.R;
import com.syvavo.live.transcribe.Syvavo_SpeechPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The app's start as its manifest declares it: the splash, the start screen and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class Syvavo_StartTest {
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashCountsDownThenGoOpensTheStartScreen() {
        // The manifest names this class as the application, so Robolectric creates it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Syvavo_AppTracker);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvavo.live.transcribe");
        // The launcher intent resolves to the splash screen.
        assertEquals(Syvavo_SplashScreen.class.getName(), launch.getComponent().getClassName());
        Syvavo_SplashScreen splash = Robolectric.buildActivity(Syvavo_SplashScreen.class, launch).setup().get();
        TextView countdown = splash.findViewById(R.id.txtmain);

        // The countdown shows 4 to 1, one per second; a click before "GO!" starts nothing.
        for (String shown : new String[]{"4", "3", "2", "1"}) {
            assertEquals(shown, countdown.getText().toString());
            countdown.performClick();
            assertNull(shadowOf(splash).getNextStartedActivity());
            wait(1000);
        }
        assertEquals("GO!", countdown.getText().toString());
        // Only after four seconds does a click open the start screen and finish the splash.
        countdown.performClick();
        assertEquals(Syvavo_FirstSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenOpensTheSpeechPageAndThePrivacyPolicy() {
        Syvavo_FirstSplashActivity start = Robolectric.setupActivity(Syvavo_FirstSplashActivity.class);

        start.findViewById(R.id.btnstart).performClick();
        Intent speech = shadowOf(start).getNextStartedActivity();
        assertEquals(Syvavo_SpeechPage.class.getName(), speech.getComponent().getClassName());
        Syvavo_SpeechPage page = Robolectric.buildActivity(Syvavo_SpeechPage.class, speech).setup().get();
        // The built speech page shows its result text view.
        assertTrue(page.findViewById(R.id.setresult).isShown());

        start.findViewById(R.id.btnprivacy).performClick();
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(Syvavo_WebActivity.class.getName(), privacy.getComponent().getClassName());
        Syvavo_WebActivity web = Robolectric.buildActivity(Syvavo_WebActivity.class, privacy).setup().get();
        assertTrue(web.findViewById(R.id.wvPrivacyPolicy).isShown());
    }

    @Test
    public void privacyPolicyLoadsInTheWebViewAndHandsOtherLinksOn() {
        Syvavo_WebActivity web = Robolectric.setupActivity(Syvavo_WebActivity.class);
        ActionBar bar = web.getSupportActionBar();
        // The bar shows the title and an up arrow.
        assertEquals("Privacy Policy", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        WebView webView = web.findViewById(R.id.wvPrivacyPolicy);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // JavaScript is on and the policy page is loaded first.
        assertEquals("https://privacy-policy.example/home", shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // http and https links return false and start nothing, so they open inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://privacy-policy.example/terms"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://privacy-policy.example/terms"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // Other schemes are handed to an ACTION_VIEW intent and return true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:privacy@example.com"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:privacy@example.com"), mail.getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=none"));

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://privacy-policy.example/home");
        // A load error shows its description as a toast.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // The up arrow finishes the page.
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }
}
