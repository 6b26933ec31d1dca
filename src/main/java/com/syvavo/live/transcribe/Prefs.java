package com.syvavo.live.transcribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.widget.LinearLayout;

/**
 * These are static holders. Each construction overwrites them, and prefs stays null until the
 * first one.
 */
public final class Prefs {
    static Context appContext;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences prefs;

    public Prefs(Context context) {
        appContext = context;
        prefs = appContext.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Replace the VM policy with one that has no checks enabled
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    // Width and height scaled from a 1080x1920 reference screen
    public static LinearLayout.LayoutParams buildLayoutParams(Context context, int referenceHeight) {
        // Multiplying before dividing keeps precision: a 720x1280 screen with referenceHeight = 125
        // gives 483 by 83 pixels.
        return new LinearLayout.LayoutParams((context.getResources().getDisplayMetrics().widthPixels * 725) / 1080, (referenceHeight * context.getResources().getDisplayMetrics().heightPixels) / 1920);
    }
}
