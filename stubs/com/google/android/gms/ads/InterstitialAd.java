// Stand-in for the Google Mobile Ads interstitial, which no registry serves. loadAd only takes the
// request: no ad is served, nothing is reached over the network and no callback follows, since a
// load that failed at once would make the app's retry endless.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
