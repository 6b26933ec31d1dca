/*
 * Shows a full-screen splash that starts the StartApp ad SDK with its own splash turned off,
 * counts down four seconds in a text view, and then waits for a tap. The tap handler is attached
 * only in onFinish, so touching the text during the countdown does nothing; after "GO!" appears, a
 * tap opens Syvavo_FirstSplashActivity and closes this screen.
 */
package com.syvavo.live.transcribe.Syvavo_splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvavo.live.transcribe.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Syvavo_SplashScreen extends AppCompatActivity {
    private TextView countdownText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.syvavo_activity_splash_screen);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        this.countdownText = findViewById(R.id.txtmain);
        // Runs four seconds in total with a tick about every second; onFinish replaces the last
        // number with "GO!".
        new CountDownTimer(4000L, 1000L) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // Seconds are rounded up, so 2999 ms left shows 3 and the count runs 4, 3, 2, 1.
                Syvavo_SplashScreen.this.countdownText.setText("" + ((int) Math.ceil(millisUntilFinished * 0.001f)));
            }

            @Override
            public final void onFinish() {
                Syvavo_SplashScreen.this.countdownText.setText("GO!");
                Syvavo_SplashScreen.this.countdownText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(Syvavo_SplashScreen.this, Syvavo_FirstSplashActivity.class);
                        Syvavo_SplashScreen.this.startActivity(intent);
                        // Finishing removes the splash from the back stack, so back from the next
                        // screen does not return here.
                        Syvavo_SplashScreen.this.finish();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
