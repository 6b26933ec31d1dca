/*
 * Drives the speech page through Robolectric as a user reaches it. open() launches the start
 * screen, clicks its start button and builds the page from the intent that click started, keeping
 * the controller so tests can pause, stop and destroy that page. The helpers read state through
 * shadows: the latest recognizer, its last language extra, the mute state of the music stream and
 * the resource a drawable came from. Time moves only through wait(), which idles the main looper,
 * so delayed work the page posts runs only when a test calls it.
 */
package com.syvavo.live.transcribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvavo.live.transcribe.Syvavo_splash.Syvavo_FirstSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The speech page, opened from the start screen as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class Syvavo_SpeechPageTest {
    /**
     * Set by each open(); after a second open() in one test, lifecycle calls act on the new page.
     */
    private ActivityController<Syvavo_SpeechPage> controller;

    private Syvavo_SpeechPage open() {
        Syvavo_FirstSplashActivity start = Robolectric.setupActivity(Syvavo_FirstSplashActivity.class);
        start.findViewById(R.id.btnstart).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // setup() takes the page through create, start and resume, so it is already listening when
        // returned.
        controller = Robolectric.buildActivity(Syvavo_SpeechPage.class, intent).setup();
        return controller.get();
    }

    private static void wait(int millis) {
        // Advances the paused main looper's clock and runs every task due by then; wait(0) runs
        // only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Always the most recently created recognizer, so after the page makes a new one this
        // returns a different shadow, which tests check with assertSame and assertNotSame.
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        // One hypothesis per result, as a recognizer returns it.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    private static boolean musicMuted(Syvavo_SpeechPage page) {
        return page.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC);
    }

    private static String language(ShadowSpeechRecognizer recognizer) {
        return recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    private static int imageOf(ImageView view) {
        // The resource id the drawable was loaded from, to tell the filled size icon from the
        // outlined one.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void transcribesInTheDeviceLanguageUntilThePageLeaves() {
        Syvavo_SpeechPage page = open();
        assertTrue(musicMuted(page));
        assertEquals(Locale.getDefault().getDisplayLanguage(), page.languageText.getText().toString());
        ShadowSpeechRecognizer recognizer = recognizer();
        assertEquals(Locale.getDefault().toString(), language(recognizer));

        recognizer.triggerOnResults(results("hello"));
        recognizer.triggerOnResults(results("world"));
        // Each result is appended after a space: "hello" then "world" give " hello world".
        assertEquals(" hello world", page.resultText.getText().toString());

        // The shadow has no trigger for onBeginningOfSpeech, so the listener is read out of its
        // internal state by reflection; this depends on Robolectric's private names.
        RecognitionListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(recognizer, "getState"), "recognitionListener");
        listener.onBeginningOfSpeech();
        assertTrue(page.voiceAnimation.isRunning());
        assertEquals(View.VISIBLE, page.voiceGif.getVisibility());
        recognizer.triggerOnEndOfSpeech();
        assertFalse(page.voiceAnimation.isRunning());
        assertEquals(View.GONE, page.voiceGif.getVisibility());

        // Pausing alone stops recognition and gives the music stream its sound back.
        controller.pause();
        assertTrue(recognizer.isDestroyed());
        assertFalse(musicMuted(page));

        // Left within the ad dialog's 5 s: the dialog goes with the page, before its delayed dismiss.
        controller.stop().destroy();
        assertFalse(page.progressDialog.isShowing());
        // The speech engine is shut down with the page.
        assertTrue(shadowOf(page.tts).isShutdown());
    }

    @Test
    public void aNewSessionStartsAfterResultsOrErrorsOnlyWhileListening() {
        open();
        ShadowSpeechRecognizer recognizer = recognizer();
        // destroy() only marks the shadow as destroyed; the next startListening clears the mark.
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().destroy();
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // After ERROR_NO_MATCH the restart is delayed: the recognizer is still destroyed at 1400
        // ms and listening again by 1500 ms.
        wait(1400);
        assertTrue(recognizer.isDestroyed());
        wait(100);
        assertFalse(recognizer.isDestroyed());

        // Once paused, neither results nor errors schedule a restart, even 2000 ms on.
        controller.pause();
        recognizer.triggerOnResults(results("late"));
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        wait(2000);
        assertTrue(recognizer.isDestroyed());
    }

    @Test
    public void pickedLanguageIsSavedShownAndListenedIn() {
        // The shadow engine answers 1 (language and country, not variant) for fr_FR.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "FR", "x"));
        Syvavo_SpeechPage page = open();
        ShadowSpeechRecognizer before = recognizer();
        TextToSpeech engine = page.tts;

        // Opening the picker stops listening first.
        page.languageText.performClick();
        assertTrue(before.isDestroyed());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs the pending layout pass so the picker's rows exist before they are looked up.
        wait(0);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Only fr_FR was made available, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.laymain).performClick();

        // Picking closes the dialog, shows the language's display name, sets it on the speech
        // engine and restarts listening in that locale.
        assertFalse(dialog.isShowing());
        assertEquals("French", page.languageText.getText().toString());
        Locale spoken = shadowOf(engine).getCurrentLanguage();
        assertEquals("fr_FR", spoken.getLanguage() + "_" + spoken.getCountry());
        assertEquals("fr_FR", language(recognizer()));
        assertFalse(recognizer().isDestroyed());

        page.languageText.performClick();
        // The page is left and resumed while the picker stays open, then a language is picked.
        controller.pause().resume();
        ShadowSpeechRecognizer resumed = recognizer();
        wait(0);
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        TextView row = again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setlanguage);
        // The row of the language already in use is drawn in the theme colour.
        assertEquals(page.getResources().getColor(R.color.theme_color), row.getCurrentTextColor());
        again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.laymain).performClick();
        // Picking again stops the recognizer the resume created before listening restarts in the
        // picked locale.
        assertTrue(resumed.isDestroyed());

        controller.pause().stop().destroy();
        // A new page instance still shows French and listens in fr_FR, so the choice outlives the
        // page.
        Syvavo_SpeechPage next = open();
        assertEquals("French", next.languageText.getText().toString());
        assertEquals("fr_FR", language(recognizer()));
    }

    @Test
    public void pickerListsEachFullySupportedLanguageAndCountryOnce() {
        // ja_JP and ja_JP_JP (a variant) are both in the platform's list; de is supported in Austria only.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ja", "JP", "x"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de", "AT", "x"));
        Syvavo_SpeechPage page = open();
        // Built directly with the page's engine and null as the third argument, to read its locale
        // list.
        LanguagePickerAdapter adapter = new LanguagePickerAdapter(page, page.tts, null);
        ArrayList<String> pairs = new ArrayList<>();
        for (Locale locale : adapter.locales) {
            pairs.add(locale.getLanguage() + "_" + locale.getCountry());
        }
        // ja_JP appears once although the variant is also listed, and de_AT is listed for German.
        assertEquals(2, adapter.getItemCount());
        assertTrue(pairs.contains("ja_JP") && pairs.contains("de_AT"));
    }

    @Test
    public void speakReadsTheTranscriptAloudThenListensAgain() {
        Syvavo_SpeechPage page = open();
        ShadowSpeechRecognizer listening = recognizer();
        listening.triggerOnResults(results("hello"));
        TextToSpeech engine = page.tts;

        // Speaking stops listening, unmutes music, shows the circle image and reads the whole
        // transcript.
        page.speakButton.performClick();
        assertTrue(listening.isDestroyed());
        assertFalse(musicMuted(page));
        assertEquals(View.VISIBLE, page.circleImage.getVisibility());
        assertEquals(" hello", shadowOf(engine).getLastSpokenText());

        // The engine reports the utterance done on the main looper.
        wait(10);
        // When the utterance is done, music is muted again, a new recognizer listens and the
        // engine has been shut down.
        assertTrue(musicMuted(page));
        assertNotSame(listening, recognizer());
        assertFalse(recognizer().isDestroyed());
        assertTrue(shadowOf(engine).isShutdown());

        // Leaving while the transcript is read aloud: the utterance ends after the pause.
        ShadowSpeechRecognizer relistening = recognizer();
        page.speakButton.performClick();
        controller.pause();
        wait(10);
        // An utterance that ends after the pause neither mutes music nor starts a new recognizer.
        assertFalse(musicMuted(page));
        assertSame(relistening, recognizer());
    }

    @Test
    public void speakWithAnEmptyTranscriptSpeaksNothing() {
        Syvavo_SpeechPage page = open();
        page.speakButton.performClick();
        // With no transcript, a toast is shown and nothing is spoken.
        assertEquals("Please speak something...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page.tts).getLastSpokenText());
    }

    @Test
    public void sliderSetsSavesAndRestoresTheTextSize() {
        Syvavo_SpeechPage page = open();
        page.settingButton.performClick();
        assertEquals(View.VISIBLE, page.settingLayout.getVisibility());
        assertEquals(View.GONE, page.transcribeLayout.getVisibility());

        // Steps 0 to 3 map to 20, 40, 60 and 80 sp; the text size is sp times scaledDensity, so
        // step 2 at scaledDensity 2 is 120 px. The loop runs downward so each call after the first
        // changes the step.
        int[] sizes = {20, 40, 60, 80};
        float scale = page.getResources().getDisplayMetrics().scaledDensity;
        for (int step = 3; step >= 0; step--) {
            page.sizeSeekBar.setProgress(step);
            assertEquals(sizes[step] * scale, page.resultText.getTextSize(), 0.01f);
        }
        page.sizeSeekBar.setProgress(2);
        // At step 2 the third size icon is filled and the fourth outlined.
        assertEquals(R.drawable.size3_fill, imageOf(page.sizeButton3));
        assertEquals(R.drawable.size4, imageOf(page.sizeButton4));

        page.closeButton.performClick();
        assertEquals(View.VISIBLE, page.transcribeLayout.getVisibility());
        assertEquals(View.GONE, page.settingLayout.getVisibility());

        // A new page restores step 2, 60 sp and the same icons, so the size is saved.
        controller.pause().stop().destroy();
        Syvavo_SpeechPage next = open();
        assertEquals(60 * scale, next.resultText.getTextSize(), 0.01f);
        assertEquals(2, next.sizeSeekBar.getProgress());
        assertEquals(R.drawable.size3_fill, imageOf(next.sizeButton3));
        assertEquals(R.drawable.size4, imageOf(next.sizeButton4));
    }

    @Test
    public void backFirstClosesTheSizePanelThenLeaves() {
        Syvavo_SpeechPage page = open();
        page.settingButton.performClick();
        // The first back only closes the size panel and keeps listening; the second finishes,
        // stops recognition and unmutes.
        page.onBackPressed();
        assertEquals(View.GONE, page.settingLayout.getVisibility());
        assertFalse(page.isFinishing());
        assertFalse(recognizer().isDestroyed());

        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(recognizer().isDestroyed());
        assertFalse(musicMuted(page));
    }

    @Test
    public void failedInterstitialFallsBackToTheOtherNetwork() {
        Syvavo_SpeechPage page = open();
        // The ad loading dialog is shown as soon as the page opens.
        assertTrue(page.progressDialog.isShowing());
        assertEquals("Loading Ads..", shadowOf(page.progressDialog).getMessage().toString());

        // The Audience Network SDK reports its failed load 500 ms later; the fallback follows 2 s on.
        wait(2400);
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
        wait(200);
        assertFalse(page.progressDialog.isShowing());
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
    }
}
