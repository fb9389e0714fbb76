package mobi.quavavo.ad;

import java.util.TimerTask;

import mobi.quavavo.utils.AdFlexUtils;

final class VideoProgressTask extends TimerTask {
    VideoAds videoAds;

    private VideoProgressTask(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    public final void run() {
        try {
            if (!videoAds.finished) {
                if (videoAds.videoView.isPlaying()) {
                    // f uses integer division, so 15999 ms gives 15. f1 rounds instead, so 15600
                    // ms gives 16. Since 16 > 15, the end runnable runs.
                    float f = (videoAds.videoView.getDuration() / 1000);
                    float f1 = Math.round(videoAds.videoView.getCurrentPosition() / 1000.0f);
                    float delta = Math.round(videoAds.offsetMillis / 1000.0f);
                    AdFlexUtils.log("currentSeconds: " + f1 + "s");

                    ((AdsActivity) videoAds.context).runOnUiThread(new ProgressUpdateRunnable(this, f, f1, delta));

                    if (f1 <= f) {
                        // The overlay shows in the second equal to overlayTime, but never at
                        // second 0.
                        if (f1 == VideoAds.videoAdsObj.overlayTime && f1 != 0.0f) {
                            AdFlexUtils.log("show overlay ads");
                            VideoAds.access$3300(videoAds);
                        }

                        videoAds.trackProgress((int) f1);
                    } else {
                        ((AdsActivity) videoAds.context).runOnUiThread(new VideoEndRunnable(this));
                    }
                } else {
                    AdFlexUtils.log("video paused");
                    ((AdsActivity) videoAds.context).runOnUiThread(new VideoPausedRunnable(this));
                }
            } else {
                // The task stops itself once the video is finished.
                cancel();
            }
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }

    /**
     * Delegates to the private constructor. The byte argument is ignored.
     */
    VideoProgressTask(VideoAds videoAds, byte b) {
        this(videoAds);
    }
}
