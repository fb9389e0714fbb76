/*
 * Polls VideoAds playback on the timer thread and hands all UI work to the AdsActivity through
 * runOnUiThread. While the video plays, it posts a progress update, shows the overlay at
 * overlayTime and tracks the current second. Once the rounded position passes the whole-second
 * duration, it posts VideoEndRunnable; when paused, it posts VideoPausedRunnable. After the video
 * is finished, it cancels itself.
 */
package mobi.quavavo.ad;

import java.util.TimerTask;

import mobi.quavavo.utils.AdFlexUtils;

final class VideoProgressTask extends TimerTask {
    VideoAds videoAds;

    VideoProgressTask(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    public final void run() {
        try {
            if (!videoAds.finished) {
                if (videoAds.videoView.isPlaying()) {
                    // durationSeconds uses integer division, so 15999 ms gives 15. currentSeconds
                    // rounds instead, so 15600 ms gives 16. Since 16 > 15, the end runnable runs.
                    float durationSeconds = (videoAds.videoView.getDuration() / 1000);
                    float currentSeconds = Math.round(videoAds.videoView.getCurrentPosition() / 1000.0f);
                    // The offset is rounded the same way as the position, for example 4600 ms
                    // gives 5.
                    float offsetSeconds = Math.round(videoAds.offsetMillis / 1000.0f);
                    AdFlexUtils.log("currentSeconds: " + currentSeconds + "s");

                    ((AdsActivity) videoAds.context).runOnUiThread(
                            new ProgressUpdateRunnable(this, durationSeconds, currentSeconds, offsetSeconds));

                    if (currentSeconds <= durationSeconds) {
                        // Second 0 never triggers the overlay, even when overlayTime is 0.
                        if (currentSeconds == VideoAds.videoAdsObj.overlayTime && currentSeconds != 0.0f) {
                            AdFlexUtils.log("show overlay ads");
                            VideoAds.showOverlay(videoAds);
                        }

                        videoAds.trackProgress((int) currentSeconds);
                    } else {
                        ((AdsActivity) videoAds.context).runOnUiThread(new VideoEndRunnable(this));
                    }
                } else {
                    AdFlexUtils.log("video paused");
                    ((AdsActivity) videoAds.context).runOnUiThread(new VideoPausedRunnable(this));
                }
            } else {
                // cancel stops every later run of this task.
                cancel();
            }
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }
}
