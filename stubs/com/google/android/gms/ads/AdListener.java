// Stand-in for the Google Mobile Ads listener, which no registry serves: the two callbacks that
// the app overrides, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
