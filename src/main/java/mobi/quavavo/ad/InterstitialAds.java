/*
 * Loads and shows an interstitial ad. loadAds builds the ad URL through AdsUrlUtils, stamps a new
 * adsId from the current time and runs InterstitialLoadTask on a background thread, with ready
 * cleared until the load succeeds. show acts only when ready: it registers an AdsActionReceiver
 * for two actions suffixed with adsId and starts AdsActivity in a new task with the URL, id and
 * impression URL. Outcomes reach the listener through that receiver and through
 * requestUrlFailedHandler.
 */
package mobi.quavavo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebSettings;

import mobi.quavavo.ui.AdFlexWebView;
import mobi.quavavo.utils.AdFlexUtils;
import mobi.quavavo.utils.PublisherUtils;
import mobi.quavavo.utils.ReceiverManager;

public class InterstitialAds implements Ads {
    String adsUrl;
    String adsId;
    AdsListener listener;
    /**
     * Cleared at the start of each load; show does nothing while it is false.
     */
    boolean ready = false;
    AdFlexWebView webView;
    private ReceiverManager receiverRegistry;
    private BroadcastReceiver receiver;
    private Context context;

    public InterstitialAds(Context context) {
        super();
        receiverRegistry = new ReceiverManager(context);
        this.context = context;
        webView = new AdFlexWebView(context);
        AdFlexUtils.getAdvertisingID(context);
        // Caching is off, so each load fetches the ad page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Both actions end with adsId, so the receiver hears only broadcasts for the current ad; adsId
     * must already be set by loadAds.
     */
    private void registerReceiver() {
        AdFlexUtils.log("=====> registerReceiver");
        try {
            receiver = new AdsActionReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("vn.adflex.ads.listener." + adsId);
            intentFilter.addAction("vn.adflex.ads.listener.unregister." + adsId);
            if (!ReceiverManager.isReceiverRegistered(receiver)) {
                receiverRegistry.registerReceiver(receiver, intentFilter);
            } else {
                AdFlexUtils.log("=======> isReceiverRegistered: true");
            }
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }

    /**
     * A failed unregister, such as for a receiver that was never registered, is only logged.
     */
    final void unregisterReceiver() {
        AdFlexUtils.log("======> unregisterReceiver");
        try {
            receiverRegistry.unregisterReceiver(receiver);
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Without a non-empty publisher id, nothing loads and the listener gets INTERNAL_ERROR.
     */
    public void loadAds(AdsRequest adsRequest) {
        try {
            if (PublisherUtils.getPublisherId(context) != null &&
                    !"".equals(PublisherUtils.getPublisherId(context))){
                ready = false;
                adsUrl = AdsUrlUtils.getInterstitialAdsUrl(getContext(), adsRequest, webView);
                // The millisecond timestamp ties later broadcasts to this load; two loads in the
                // same millisecond would share an id.
                adsId = Long.toString(System.currentTimeMillis());
                AdFlexUtils.log("load url");
                new Thread(new InterstitialLoadTask(this)).start();
            } else {
                AdFlexUtils.log(Constants.MISSING_PUBLISHER_ID);
                if (listener != null) {
                    listener.onAdsFailedToLoad(this, ErrorCode.INTERNAL_ERROR);
                }
            }
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }

    /**
     * Reports the failure first, then unregisters; if show never registered the receiver, that
     * error is only logged.
     */
    public void requestUrlFailedHandler(ErrorCode errorCode) {
        if (listener != null) {
            listener.onAdsFailedToLoad(this, errorCode);
        }

        unregisterReceiver();
    }

    public void setAdsListener(AdsListener adsListener) {
        listener = adsListener;
    }

    public void show() {
        try {
            if (isReady()) {
                AdFlexUtils.log("-----------> show");
                registerReceiver();
                Intent intent = new Intent(context, AdsActivity.class);
                intent.putExtra("ADS_URL", adsUrl);
                // URLs containing this host marker open as VIDEO_ADS; all others carry no type and
                // use AdsActivity's default web path.
                if (adsUrl.contains("tmp.adserver.example")) {
                    intent.putExtra("ADS_TYPE", "VIDEO_ADS");
                }
                intent.putExtra("ADS_ID", adsId);
                intent.putExtra("IMPRESSION_URL", webView.getImpressionUrl());
                // NEW_TASK is required because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }

    /**
     * Any error from stopping the load is ignored.
     */
    public void stopLoading() {
        try {
            webView.stopLoading();
        } catch (Exception e) {
        }
    }
}
