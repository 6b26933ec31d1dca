/*
 * Runs a full-screen page that keeps a speech recognizer listening in a loop, appends each
 * recognized phrase to a text view, and can read that text aloud with text-to-speech. onResume
 * mutes the music stream and calls startRecognition, which rebuilds the speech engine and the
 * recognizer from the language saved in Prefs. onPause, the speak button, the language picker and
 * back all call releaseSpeech first. A shared listening flag and a Handler-posted restart runnable
 * re-arm the recognizer 1.5 seconds after each result or error until releaseSpeech clears the
 * flag.
 */
package com.syvavo.live.transcribe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class Syvavo_SpeechPage extends AppCompatActivity {
    Context context = this;

    /**
     * Replaced on every startRecognition call and destroyed by releaseSpeech; onResume creates it
     * before any of the buttons that stop it can be tapped.
     */
    private SpeechRecognizer recognizer;
    private Intent recognizerIntent;
    /**
     * Rebuilt by each startRecognition, which shuts the previous engine down first; its locale is
     * applied only once onInit reports a status other than ERROR.
     */
    TextToSpeech tts;
    /**
     * Language in use, rebuilt from Prefs in startRecognition and passed to both the recognizer
     * intent and the speech engine.
     */
    Locale locale;

    /**
     * Main-thread handler that schedules restartRunnable; releaseSpeech removes its pending posts
     * so a stopped page does not start listening again.
     */
    private Handler handler = new Handler();
    Runnable restartRunnable;
    /**
     * True from startRecognition until releaseSpeech; restartRunnable and the recognizer's onError
     * check it, so a delayed restart posted before release does nothing.
     */
    Boolean listening = false;

    TextView resultText, languageText, readyText;
    ImageView speakButton, settingButton, closeButton, sizeButton1, sizeButton2, sizeButton3, sizeButton4, circleImage, voiceGif;
    TickSeekBar sizeSeekBar;
    LinearLayout settingLayout, textBoxLayout, footerLayout;
    RelativeLayout transcribeLayout;
    GifImageView recorderGif;
    /**
     * Size in sp for resultText; the seek bar only ever sets 20, 40, 60 or 80, persisted under the
     * key size.
     */
    float textSize;
    AnimationDrawable voiceAnimation;

    //Facebook
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;

    int screenWidth,screenHeight;
    /**
     * Maps a width from the 1080-pixel design width to this screen, multiplying before the integer
     * division to keep precision; on a 720-pixel-wide screen scaleWidth(98) is 720*98/1080 = 65
     * after truncation.
     */
    private int scaleWidth(int actualWidth) {
        return (screenWidth * actualWidth) / 1080;
    }
    /**
     * Same mapping for heights against a 1920-pixel design height; on a 1280-pixel-high screen
     * scaleHeight(214) is 1280*214/1920 = 142.
     */
    private int scaleHeight(int actualHeight) {
        return (screenHeight * actualHeight) / 1920;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.syvavo_speech_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //R.id...
        resultText = findViewById(R.id.setresult);
        sizeSeekBar = findViewById(R.id.seeksize);
        settingLayout = findViewById(R.id.laysetting);
        textBoxLayout = findViewById(R.id.layout_text_box);
        footerLayout = findViewById(R.id.layout__footer_box);
        speakButton = findViewById(R.id.btnspeak);
        settingButton = findViewById(R.id.btnsetting);
        languageText = findViewById(R.id.setlanguage);
        closeButton = findViewById(R.id.btnclose);
        sizeButton1 = findViewById(R.id.iv_size1);
        sizeButton2 = findViewById(R.id.iv_size2);
        sizeButton3 = findViewById(R.id.iv_size3);
        sizeButton4 = findViewById(R.id.iv_size4);
        circleImage = findViewById(R.id.iv_circle);
        recorderGif = findViewById(R.id.gif_recorder);
        readyText = findViewById(R.id.tv_ready);
        transcribeLayout = findViewById(R.id.lay_transcribe);
        voiceGif = findViewById(R.id.gif_voice);
        voiceGif.setBackgroundResource(R.drawable.voice_animation);
        // The cast holds only while the drawable set as background just above is an animation
        // list; the recognition callbacks start and stop this animation.
        voiceAnimation = (AnimationDrawable)voiceGif.getBackground();



        //Scaling computation.....
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // These must be read before any scaleWidth or scaleHeight call below, since both scale
        // against these fields and return 0 while they are unset.
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams textBoxLayoutParam = new RelativeLayout.LayoutParams(scaleWidth(1080), scaleHeight(1708));
        textBoxLayout.setLayoutParams(textBoxLayoutParam);

        LinearLayout.LayoutParams footerLayoutParam = new LinearLayout.LayoutParams(scaleWidth(1080), scaleHeight(214));
        footerLayout.setLayoutParams(footerLayoutParam);


        LinearLayout.LayoutParams speakButtonParam = new LinearLayout.LayoutParams(scaleWidth(98), scaleHeight(98));
        speakButton.setLayoutParams(speakButtonParam);
        // The margins are set after setLayoutParams on the same params object the view now holds,
        // so they still take effect at the first layout pass.
        speakButtonParam.setMargins(scaleWidth(90), scaleHeight(60), 0, 0);


        LinearLayout.LayoutParams settingButtonParam = new LinearLayout.LayoutParams(scaleWidth(98), scaleHeight(98));
        settingButton.setLayoutParams(settingButtonParam);
        settingButtonParam.setMargins(scaleWidth(65), scaleHeight(60), 0, 0);

        LinearLayout.LayoutParams languageTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        languageText.setLayoutParams(languageTextParam);
        languageTextParam.setMargins(scaleWidth(300), scaleHeight(75), scaleWidth(20), 0);


        LinearLayout.LayoutParams sizeButton1Param = new LinearLayout.LayoutParams(scaleWidth(123), scaleHeight(88));
        sizeButton1.setLayoutParams(sizeButton1Param);
        sizeButton1Param.setMargins(scaleWidth(100), 0, 0, scaleHeight(100));

        LinearLayout.LayoutParams sizeButton2Param = new LinearLayout.LayoutParams(scaleWidth(123), scaleHeight(88));
        sizeButton2.setLayoutParams(sizeButton2Param);
        sizeButton2Param.setMargins(scaleWidth(90), 0, 0, scaleHeight(100));

        LinearLayout.LayoutParams sizeButton3Param = new LinearLayout.LayoutParams(scaleWidth(123), scaleHeight(88));
        sizeButton3.setLayoutParams(sizeButton3Param);
        sizeButton3Param.setMargins(scaleWidth(80), 0, 0, scaleHeight(100));

        LinearLayout.LayoutParams sizeButton4Param = new LinearLayout.LayoutParams(scaleWidth(123), scaleHeight(88));
        sizeButton4.setLayoutParams(sizeButton4Param);
        sizeButton4Param.setMargins(scaleWidth(70), 0, 0, scaleHeight(100));

        RelativeLayout.LayoutParams voiceGifParam = new RelativeLayout.LayoutParams(scaleWidth(578), scaleHeight(578));
        // The negative bottom margin pushes the voice animation partly below the bottom edge of
        // its parent.
        voiceGifParam.setMargins(0, 0, 0, scaleHeight(-90));
        voiceGifParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        voiceGifParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        voiceGif.setLayoutParams(voiceGifParam);

        RelativeLayout.LayoutParams circleImageParam = new RelativeLayout.LayoutParams(scaleWidth(174), scaleHeight(174));
        circleImageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        circleImageParam.setMargins(0, 0, 0, scaleHeight(125)); // substitute parameters for left, top, right, bottom
        circleImage.setLayoutParams(circleImageParam);


        RelativeLayout.LayoutParams sizeSeekBarParam = new RelativeLayout.LayoutParams(scaleWidth(680), RelativeLayout.LayoutParams.WRAP_CONTENT);
        sizeSeekBarParam.setMargins(scaleWidth(100), 0, 0, scaleHeight(55));
        sizeSeekBar.setLayoutParams(sizeSeekBarParam);


        RelativeLayout.LayoutParams closeButtonParam = new RelativeLayout.LayoutParams(scaleWidth(65), scaleHeight(65));
        closeButtonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButton.setLayoutParams(closeButtonParam);


        RelativeLayout.LayoutParams recorderGifParam = new RelativeLayout.LayoutParams(scaleWidth(521), scaleHeight(521));
        recorderGifParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        recorderGifParam.setMargins(0, scaleHeight(620), 0, 0);
        recorderGif.setLayoutParams(recorderGifParam);

        RelativeLayout.LayoutParams readyTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        readyTextParam.setMargins(0, scaleHeight(520), 0, 0);
        readyTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        readyText.setLayoutParams(readyTextParam);



        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition stops while the picker is open. It restarts only through
                // onLocaleSelected, so dismissing the dialog without a choice leaves it stopped.
                releaseSpeech();
                // Rebuilt on every tap, with a transparent window and no title so only the
                // inflated layout shows.
                final Dialog listDialog = new Dialog(context);
                listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listDialog.setContentView(R.layout.syvavo_dialog_language);
                RecyclerView recyclerView = listDialog.findViewById(R.id.recyclerView);
                LinearLayout laymain = listDialog.findViewById(R.id.laymain);
                LinearLayout.LayoutParams dialogParams = Prefs.buildLayoutParams(context,885);
                laymain.setLayoutParams(dialogParams);


                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The adapter receives the engine in use now, which startRecognition replaces once
                // a language is picked.
                LanguagePickerAdapter adapter = new LanguagePickerAdapter(context, tts, new LanguagePickerAdapter.LanguageListener() {
                    @Override
                    public void onLocaleSelected(Locale language) {
                        String displayName = language.getDisplayLanguage();
                        String name = language.getLanguage();
                        String country = language.getCountry();
                        // Language code and country are saved so startRecognition can rebuild the
                        // same Locale from Prefs; the display name is only for the label. Choosing
                        // US English stores en and US, and the recognizer then receives en_US.
                        Prefs.prefsEditor.putString("dislang", displayName);
                        Prefs.prefsEditor.putString("lang", name);
                        Prefs.prefsEditor.putString("country", country);
                        Prefs.prefsEditor.commit();

                        locale = language;
                        languageText.setText(locale.getDisplayLanguage());
                        // This sets the language on the engine in use now; startRecognition below
                        // shuts that engine down, and the new engine applies the same locale in
                        // its onInit.
                        int result = tts.setLanguage(locale);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("AAA", result + " is not supported");
                        }
                        // Listening resumes here with the new language, before the dialog closes.
                        startRecognition();
                        listDialog.dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);

                listDialog.show();
            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listening stops and the music stream is unmuted before speaking, since the
                // engine plays on that stream by default and would be silent while it is muted.
                releaseSpeech();
                unmuteAudio();

                transcribeLayout.setVisibility(View.GONE);
                voiceGif.setVisibility(View.GONE);
                circleImage.setVisibility(View.VISIBLE);
                settingLayout.setVisibility(View.GONE);
                settingButton.setImageResource(R.drawable.textsize_press_unpress);
                speakButton.setImageResource(R.drawable.speak_on);

                // A new listener replaces the previous one on each tap and is set before speak, so
                // the end of this utterance reaches it.
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(final String utteranceId) {
                        Log.e("AAA", "onStart");
                    }

                    @Override
                    public void onDone(final String utteranceId) {
                        Log.e("AAA", "onDone");
                        // Utterance callbacks arrive off the main thread. startRecognition touches
                        // views and creates a SpeechRecognizer, which must be done on the main
                        // thread, so it is posted there. Once the page has paused, onPause has
                        // unmuted and onResume mutes and restarts recognition itself.
                        Syvavo_SpeechPage.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                    muteAudio();
                                    startRecognition();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final String utteranceId) {
                        Log.e("AAA", "onError : " + utteranceId);
                        // Unlike onDone, this only mutes again and does not restart recognition,
                        // and it runs on the engine's callback thread rather than posting to the
                        // main thread.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            muteAudio();
                        }
                    }
                });

                HashMap<String, String> map = new HashMap<String, String>();
                // The utterance id makes the engine report progress to the listener above; no
                // callback compares its value.
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "0");
                // Empty text only shows a toast, so recognition stays stopped until the page
                // resumes or a language is picked.
                if (resultText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please speak something...", Toast.LENGTH_SHORT).show();
                } else {
                    tts.speak(resultText.getText().toString(), TextToSpeech.QUEUE_FLUSH, map);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the ready view without touching recognition, which keeps whatever
                // state it had.
                transcribeLayout.setVisibility(View.VISIBLE);
                settingLayout.setVisibility(View.GONE);
                settingButton.setImageResource(R.drawable.textsize_press_unpress);
                speakButton.setImageResource(R.drawable.speak_press_unpress);
                circleImage.setVisibility(View.GONE);

            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the text-size panel in place of the ready view; a back press closes it
                // again through onBackPressed.
                settingLayout.setVisibility(View.VISIBLE);
                transcribeLayout.setVisibility(View.GONE);
                voiceGif.setVisibility(View.GONE);
                settingButton.setImageResource(R.drawable.textsize_on);
                speakButton.setImageResource(R.drawable.speak_press_unpress);
                circleImage.setVisibility(View.GONE);
            }
        });

        // The loading dialog closes after 5 seconds at the latest, earlier when the ad loads or
        // fails, and onDestroy dismisses it too.
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000);

        // The ad unit id comes from string resources; loadAd below triggers the listener
        // callbacks.
        interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load failure the StartApp ad is shown after a 2-second delay, together with
                // closing the loading dialog.
                Log.i("ok", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        StartAppAd.showAd(Syvavo_SpeechPage.this);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // If the interstitial is not ready despite the load callback, the StartApp ad is
                // shown without dismissing the dialog; the 5-second timer still closes it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    progressDialog.dismiss();
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(Syvavo_SpeechPage.this);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();


        // Restores the saved size and derives the seek bar step as size/20 - 1, so the default 20
        // gives step 0 and 80 gives step 3. A saved size outside 20 to 80 gives a step that
        // matches none of the branches below, and the icons keep their layout images.
        textSize = Prefs.prefs.getFloat("size", 20f);
        resultText.setTextSize(textSize);
        int progress = (int) (textSize / 20) - 1;
        sizeSeekBar.setProgress(progress);

        // Icons up to and including the current step are shown filled, so step 2 fills the first
        // three.
        if (progress == 0) {
            sizeButton1.setImageResource(R.drawable.size1_fill);
            sizeButton2.setImageResource(R.drawable.size2);
            sizeButton3.setImageResource(R.drawable.size3);
            sizeButton4.setImageResource(R.drawable.size4);
        } else if (progress == 1) {
            sizeButton1.setImageResource(R.drawable.size1_fill);
            sizeButton2.setImageResource(R.drawable.size2_fill);
            sizeButton3.setImageResource(R.drawable.size3);
            sizeButton4.setImageResource(R.drawable.size4);
        } else if (progress == 2) {
            sizeButton1.setImageResource(R.drawable.size1_fill);
            sizeButton2.setImageResource(R.drawable.size2_fill);
            sizeButton3.setImageResource(R.drawable.size3_fill);
            sizeButton4.setImageResource(R.drawable.size4);
        } else if (progress == 3) {
            sizeButton1.setImageResource(R.drawable.size1_fill);
            sizeButton2.setImageResource(R.drawable.size2_fill);
            sizeButton3.setImageResource(R.drawable.size3_fill);
            sizeButton4.setImageResource(R.drawable.size4_fill);
        }
        sizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int result = seekParams.progress;
                Log.e("PPP", String.valueOf(result));
                // Both branches of the conditional equal 20*(result+1), so steps 0 to 3 give 20,
                // 40, 60 and 80 sp, the inverse of the step computed on startup.
                textSize = 20 * (result == 0 ? 1 : result + 1);
                resultText.setTextSize(textSize);
                // The size is committed on every seek event so it survives a restart of the page.
                Prefs.prefsEditor.putFloat("size", textSize);
                Prefs.prefsEditor.commit();

                if (seekParams.progress == 0) {
                    sizeButton1.setImageResource(R.drawable.size1_fill);
                    sizeButton2.setImageResource(R.drawable.size2);
                    sizeButton3.setImageResource(R.drawable.size3);
                    sizeButton4.setImageResource(R.drawable.size4);
                } else if (seekParams.progress == 1) {
                    sizeButton1.setImageResource(R.drawable.size1_fill);
                    sizeButton2.setImageResource(R.drawable.size2_fill);
                    sizeButton3.setImageResource(R.drawable.size3);
                    sizeButton4.setImageResource(R.drawable.size4);
                } else if (seekParams.progress == 2) {
                    sizeButton1.setImageResource(R.drawable.size1_fill);
                    sizeButton2.setImageResource(R.drawable.size2_fill);
                    sizeButton3.setImageResource(R.drawable.size3_fill);
                    sizeButton4.setImageResource(R.drawable.size4);
                } else if (seekParams.progress == 3) {
                    sizeButton1.setImageResource(R.drawable.size1_fill);
                    sizeButton2.setImageResource(R.drawable.size2_fill);
                    sizeButton3.setImageResource(R.drawable.size3_fill);
                    sizeButton4.setImageResource(R.drawable.size4_fill);
                }
            }
        });
    }

    /**
     * Mutes the music stream while recognition runs; onPause and back undo it so the mute does not
     * outlive the page.
     */
    public final void muteAudio() {
        AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    public final void unmuteAudio() {
        AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }


    /**
     * Mutes and starts recognition before the superclass call; paired with onPause, each time the
     * page is in the foreground runs one recognition loop.
     */
    public void onResume() {
        muteAudio();
        startRecognition();
        super.onResume();
    }

    /**
     * Stops the recognizer and clears the listening flag first, so any restart posted by a result
     * or error is cancelled before the page leaves the foreground.
     */
    public void onPause() {
        releaseSpeech();
        unmuteAudio();
        super.onPause();
    }

    /**
     * Reads the saved language from Prefs, defaulting to the device locale, rebuilds the speech
     * engine and recognizer for it and starts the first listen; later listens come from
     * restartRunnable. If reading Prefs throws, locale keeps its previous value and the label is
     * left unchanged.
     */
    public final void startRecognition() {
        try {
            String displayName = Prefs.prefs.getString("dislang", Locale.getDefault().getDisplayLanguage());
            String name = Prefs.prefs.getString("lang", Locale.getDefault().getLanguage());
            String country = Prefs.prefs.getString("country", Locale.getDefault().getCountry());
            // With nothing saved on a device set to French (France), this builds the locale fr_FR
            // from the defaults.
            locale = new Locale(name, country);
            languageText.setText(displayName);
        } catch (Exception e) {
            Log.e("AAA", "");

        }


        String localename = locale.getLanguage();
        String countryName = locale.getDisplayCountry();
        Log.e("AAA", "Language : " + localename);
        Log.e("AAA", "Country : " + countryName);


        // The engine and recognizer this call replaces are released, so their service connections
        // are not leaked. The recognizer is still running when the page resumed with the picker open.
        if (tts != null) {
            tts.shutdown();
            releaseSpeech();
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    int result = tts.setLanguage(locale);

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("AAA", result + " is not supported");
                    }
                }
            }
        });

        // A new recognizer is created on each call; the previous one was destroyed by
        // releaseSpeech, called above or by the caller.
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // Locale.toString joins language and country with an underscore, for example en_US, and
        // that string is what the recognizer receives as its language.
        String languagePref = locale.toString();
        Log.e("AAA", "MY Lang : " + languagePref);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languagePref);

        // The runnable reads the recognizer and intent fields when it runs, so it always uses the
        // latest pair; it starts a new listen only while listening is true.
        restartRunnable = new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    recognizer.startListening(recognizerIntent);
                }
            }
        };
        listening = true;


        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                Log.e("AAA", "onReadyForSpeech");
            }

            @Override
            public void onBeginningOfSpeech() {
                Log.e("AAA", "onBeginningOfSpeech");
                // When speech starts, the ready view and the static circle give way to the voice
                // animation, which onEndOfSpeech stops and hides again.
                transcribeLayout.setVisibility(View.GONE);
                voiceGif.setVisibility(View.VISIBLE);
                voiceAnimation.start();
                circleImage.setVisibility(View.GONE);
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                Log.e("rms", "onRmsChanged : " + rmsdB);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                Log.e("AAA", "onBufferReceived");
            }

            @Override
            public void onEndOfSpeech() {
                Log.e("AAA", "onEndOfSpeech");
                // The check skips stopping an animation that onBeginningOfSpeech never started.
                if (voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                }
                voiceGif.setVisibility(View.GONE);
            }

            @Override
            public void onError(int error) {
                // Errors while listening, such as timeouts or no match, schedule a restart after
                // 1.5 seconds so the loop keeps going; after releaseSpeech the pending restart is
                // removed instead.
                if (listening) {
                    Log.e("AAA", "onError : " + error);
                    handler.postDelayed(restartRunnable, 1500);
                } else {
                    handler.removeCallbacks(restartRunnable);
                    recognizer.stopListening();
                }
            }

            @Override
            public void onResults(Bundle results) {
                Log.e("AAA", "onResults");
                // The restart is scheduled before the results are read, so the loop continues even
                // when the result list is null.
                handler.postDelayed(restartRunnable, 1500);
                final ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (list != null) {
                    // The top hypothesis is appended after a space. Starting from empty text,
                    // results hello then world give " hello world", with a leading space.
                    String earlier_text = resultText.getText().toString();
                    String current_text = list.get(0);
                    resultText.setText(earlier_text + " " + current_text);
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                Log.e("AAA", "onPartialResults");
            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });

        recognizer.startListening(recognizerIntent);

    }

    /**
     * The flag is cleared and pending restarts removed before the recognizer is destroyed, so
     * restartRunnable cannot start listening on it again.
     */
    public final void releaseSpeech() {
        listening = false;
        handler.removeCallbacks(restartRunnable);
        recognizer.stopListening();
        recognizer.cancel();
        recognizer.destroy();
    }


    @Override
    protected void onDestroy() {
        // The engine is shut down here because onPause only stops the recognizer; the dialog is
        // dismissed so it is not left attached to a closing window.
        tts.shutdown();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the settings panel if it is open; only a press with the panel hidden
        // stops recognition, unmutes and leaves the page.
        if (settingLayout.getVisibility() == View.VISIBLE) {
            settingLayout.setVisibility(View.GONE);
        } else {
            releaseSpeech();
            unmuteAudio();
            super.onBackPressed();
        }

    }
}
