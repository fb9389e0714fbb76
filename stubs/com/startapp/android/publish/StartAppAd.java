// Stand-in for StartApp's splash ad, which no registry serves: no splash is shown and nothing is
// reached over the network.
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }
}
