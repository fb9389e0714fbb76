// Stand-in for the Google Mobile Ads interstitial, which no registry serves. loadAd only takes the
// request: no ad is served, nothing is reached over the network and no callback follows, since a
// load that failed at once would make the app's retry endless.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
