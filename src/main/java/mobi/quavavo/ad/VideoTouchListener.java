/*
 * Touch listener on the video. The first touch with clicking enabled opens the click URL in the
 * browser and marks the ad clicked, so later touches do not open it again. A touch during playback
 * pauses the video, shows the play button and tracks a pause event. It returns false, so the touch
 * is never consumed and other listeners still receive it.
 */
package mobi.quavavo.ad;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import mobi.quavavo.ui.IconType;
import mobi.quavavo.utils.AdFlexUtils;
import mobi.quavavo.utils.TrackingUtils;

final class VideoTouchListener implements View.OnTouchListener {
    private VideoAds videoAds;

    VideoTouchListener(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    public final boolean onTouch(final View v, final MotionEvent event) {
        if (videoAds.videoView != null) {
            // video click
            if (VideoAds.videoAdsObj.click != null && VideoAds.videoAdsObj.click.enabled &&
                    !videoAds.clicked) {
                AdFlexUtils.openUrlByBrowser(videoAds.context, VideoAds.videoAdsObj.click.url);
                VideoAds.setClicked(videoAds, true);
            }

            // A finished video is never paused here; playback resumes through
            // VideoPlayClickListener.
            if (!videoAds.finished && videoAds.videoView.isPlaying()) {
                videoAds.videoView.pause();
                // show play button on video
                VideoAds.playButton.setVisibility(View.VISIBLE);
                VideoAds.playButton.setBackgroundDrawable(new BitmapDrawable(
                        AdFlexUtils.decodeBase64Image(IconType.PLAY_ICON.getBase64())));
                AdFlexUtils.log("=======> tracking: pause event");
                TrackingUtils.track(VideoAds.videoAdsObj.tracking.pause);
            }
        }

        return false;
    }
}
