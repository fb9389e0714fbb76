// Stand-in for a part of the quavavo ad SDK that is missing here: the video page's close link closes it as Back does.
package mobi.quavavo.ad;

final class VideoAdsListener extends WebViewClickHandler {
    VideoAdsListener(AdsActivity activity) {
        super(activity);
    }
}
