// Stand-in for a part of the quavavo ad SDK that is missing here: on the UI thread, shows the play button of a
// paused video.
package mobi.quavavo.ad;

import android.view.View;

final class VideoPausedRunnable implements Runnable {
    private final VideoProgressTask task;

    VideoPausedRunnable(VideoProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.videoAds.finished) {
            VideoAds.playButton.setVisibility(View.VISIBLE);
        }
    }
}
