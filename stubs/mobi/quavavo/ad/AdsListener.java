// Stand-in for a part of the quavavo ad SDK that is missing here: an ad's events.
package mobi.quavavo.ad;

public interface AdsListener {
    void onAdsFailedToLoad(Ads ads, ErrorCode errorCode);

    void onAdsOpened(Ads ads);

    void onAdsClosed(Ads ads);
}
