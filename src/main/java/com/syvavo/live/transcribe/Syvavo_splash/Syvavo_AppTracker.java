package com.syvavo.live.transcribe.Syvavo_splash;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.syvavo.live.transcribe.Prefs;

public class Syvavo_AppTracker extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity starts, so the ad SDK is ready for every screen.
        AudienceNetworkAds.initialize(this);
        // The saved settings, which every screen reads through Prefs.prefs.
        new Prefs(this);
    }
}
