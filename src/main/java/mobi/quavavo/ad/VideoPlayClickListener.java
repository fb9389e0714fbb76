package mobi.quavavo.ad;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import mobi.quavavo.ui.IconType;
import mobi.quavavo.utils.AdFlexUtils;
import mobi.quavavo.utils.TrackingUtils;

final class VideoPlayClickListener implements View.OnClickListener {
    private VideoAds videoAds;

    VideoPlayClickListener(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    /**
     * Starts the video if it has already started or autoPlay is off. A first manual start also
     * goes through startFirstTime. A finished video is replayed. Every click hides the play button
     * and tracks a resume.
     */
    public final void onClick(final View v) {
        AdFlexUtils.log("-----> button click");
        if (videoAds.videoView != null) {
            if (videoAds.started || (!videoAds.started && !VideoAds.videoAdsObj.autoPlay)) {
                if (!videoAds.started && !VideoAds.videoAdsObj.autoPlay) {
                    VideoAds.startFirstTime(videoAds);
                }
                videoAds.videoView.setBackgroundColor(Color.TRANSPARENT);
                videoAds.videoView.start();
            }
        }

        if (videoAds.finished) {
            videoAds.replay();
        }
        if (VideoAds.playButton != null) {
            VideoAds.playButton.setVisibility(View.GONE);
            VideoAds.playButton.setBackgroundDrawable(new BitmapDrawable(
                    AdFlexUtils.decodeBase64Image(IconType.PLAY_ICON.getBase64())));
        }
        TrackingUtils.track(VideoAds.videoAdsObj.tracking.resume);
    }
}
