package mobi.quavavo.ad;

import mobi.quavavo.ui.AdFlexClickHandler;
import mobi.quavavo.utils.TrackingUtils;

/**
 * Close handler for video ads: it sends the close tracking event, stops and releases the video,
 * lets AdsActivity notify the listener, then defers to the base handling. Its context must be an
 * AdsActivity.
 */
final class VideoCloseHandler extends AdFlexClickHandler {
    private VideoAds videoAds;

    VideoCloseHandler(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    protected final boolean handleCloseAction() {
        TrackingUtils.track(VideoAds.videoAdsObj.tracking.close);
        videoAds.stopPlayback();
        videoAds.release();
        ((AdsActivity) super.context).finishVideoAdsActivity();

        return super.handleCloseAction();
    }
}
