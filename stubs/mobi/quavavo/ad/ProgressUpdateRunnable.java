// Stand-in for a part of the quavavo ad SDK that is missing here: on the UI thread, shows the seconds left and,
// from the skip offset on, the close button.
package mobi.quavavo.ad;

import android.view.View;

final class ProgressUpdateRunnable implements Runnable {
    private final VideoProgressTask task;
    private final float duration;
    private final float current;
    private final float skipOffset;

    ProgressUpdateRunnable(VideoProgressTask task, float duration, float current, float skipOffset) {
        this.task = task;
        this.duration = duration;
        this.current = current;
        this.skipOffset = skipOffset;
    }

    @Override
    public void run() {
        VideoAds videoAds = task.videoAds;
        videoAds.countdownView.setText(String.valueOf((int) Math.max(0, duration - current)));
        if (current >= skipOffset) {
            videoAds.closeButton.setVisibility(View.VISIBLE);
        }
    }
}
