// Stand-in for StartApp's SDK, which no registry serves: init only keeps the ids. No ad is served
// and nothing is reached over the network.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    static String developerId;
    static String appId;

    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        StartAppSDK.developerId = developerId;
        StartAppSDK.appId = appId;
    }
}
