// Stand-in for a part of the quavavo ad SDK that is missing here: loads the ad's URL into its web view on the main
// thread; the ad is ready once the page has loaded, and a failed load goes to the listener.
package mobi.quavavo.ad;

import android.os.Handler;
import android.os.Looper;

import mobi.quavavo.ui.OnLoadUrlListener;

final class InterstitialLoadTask implements Runnable {
    private final InterstitialAds ads;

    InterstitialLoadTask(InterstitialAds ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ads.webView.loadUrl(ads.adsUrl, new OnLoadUrlListener() {
                    @Override
                    public void onDone() {
                        ads.ready = true;
                    }

                    @Override
                    public void onFail(ErrorCode errorCode) {
                        ads.requestUrlFailedHandler(errorCode);
                    }
                });
            }
        });
    }
}
