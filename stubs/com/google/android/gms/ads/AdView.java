// Stand-in for the Google Mobile Ads banner, which no registry serves: a view that the layout can
// hold and that takes a request. No ad is served and nothing is reached over the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
