/*
 * Shows the start screen fullscreen, asks for the microphone permission if it is not yet granted,
 * and wires two buttons: one opens the speech page, the other the privacy policy page. The
 * permission request is not awaited and its answer is not read here, so both buttons work whether
 * or not it is granted.
 */
package com.syvavo.live.transcribe.Syvavo_splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.syvavo.live.transcribe.R;
import com.syvavo.live.transcribe.Syvavo_SpeechPage;

public class Syvavo_FirstSplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same title-less fullscreen setup as the splash screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.syvavo_activity_first_splash);
        // The speech page listens through the microphone, which needs this permission granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 comes back to no callback in this class.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        findViewById(R.id.btnstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The start screen is not finished, so back from the speech page returns here.
                startActivity(new Intent(Syvavo_FirstSplashActivity.this, Syvavo_SpeechPage.class));
            }
        });
        findViewById(R.id.btnprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(Syvavo_FirstSplashActivity.this, Syvavo_WebActivity.class));
            }
        });
    }
}
