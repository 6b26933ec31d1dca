// Stand-in for the StartApp SDK's ads, which no registry serves: it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    /**
     * Empty here; the SDK's call turns off its splash ad.
     */
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd: no ad server here, no ad shown");
    }
}
