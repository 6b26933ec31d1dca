// Stand-in for the StartApp SDK, which no registry serves: an ad service with no server here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    /**
     * Only logs here; the SDK sets itself up with this app id.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + appId + ": no ad server here");
    }
}
