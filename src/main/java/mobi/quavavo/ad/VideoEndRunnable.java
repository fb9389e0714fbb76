package mobi.quavavo.ad;

import mobi.quavavo.utils.AdFlexUtils;

/**
 * Runs on the UI thread once VideoProgressTask sees playback past the duration; unless the overlay
 * is already shown, it clears the video container and shows the overlay, logging any error.
 */
final class VideoEndRunnable implements Runnable {
    private VideoProgressTask progressTask;

    VideoEndRunnable(VideoProgressTask task) {
        progressTask = task;
    }

    @Override
    public final void run() {
        try {
            if (!progressTask.videoAds.overlayShown) {
                progressTask.videoAds.container.removeAllViews();
                VideoAds.showOverlay(progressTask.videoAds);
            }
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }
}
