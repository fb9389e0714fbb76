package mobi.quavavo.ad;

import android.graphics.Color;
import android.media.MediaPlayer;

import mobi.quavavo.utils.AdFlexUtils;

/**
 * Once the player is prepared, keeps the MediaPlayer on VideoAds, removes the loading view and
 * starts the skip countdown only if it is not already running. With autoPlay it also tracks second
 * 0 and starts playback. The progress timer starts either way, so a later manual start through
 * VideoPlayClickListener is still tracked. Errors are logged.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private VideoAds videoAds;

    VideoPreparedListener(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    public final void onPrepared(final MediaPlayer mp) {
        AdFlexUtils.log("======> video prepared");
        try {
            videoAds.videoView.setBackgroundColor(Color.TRANSPARENT);
            videoAds.mediaPlayer = mp;
            videoAds.container.removeView(videoAds.loadingView);
            if (!videoAds.countdownStarted) {
                VideoAds.startCountdown(videoAds, VideoAds.videoAdsObj.skipOffset);
            }

            if (VideoAds.videoAdsObj.autoPlay) {
                videoAds.trackProgress(0);
                VideoAds.startFirstTime(videoAds);
            }
            videoAds.startProgressTimer();
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }
}
