// Stand-in for StartApp's SDK, which no registry serves: init does nothing. No ad is served and
// nothing is reached over the network.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
