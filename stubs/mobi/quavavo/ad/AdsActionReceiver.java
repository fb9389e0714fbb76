// Stand-in for a part of the quavavo ad SDK that is missing here: turns AdsActivity's broadcasts for one ad into
// calls on that ad's listener. A close, or the unregister action, ends the registration.
package mobi.quavavo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdsActionReceiver extends BroadcastReceiver {
    private final InterstitialAds ads;

    AdsActionReceiver(InterstitialAds ads) {
        this.ads = ads;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        if (intent.getAction().startsWith("vn.adflex.ads.listener.unregister.")) {
            ads.unregisterReceiver();
        } else if (ads.listener != null && "onAdsOpened".equals(event)) {
            ads.listener.onAdsOpened(ads);
        } else if ("onAdsClosed".equals(event)) {
            if (ads.listener != null) {
                ads.listener.onAdsClosed(ads);
            }
            ads.unregisterReceiver();
        }
    }
}
