package mobi.quavavo.ad;

import android.media.MediaPlayer;

/**
 * Forwards the player's completion to VideoAds.completeVideo with the VideoAds it was built with,
 * not with the player.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoAds videoAds;

    VideoCompletionListener(VideoAds videoAds) {
        super();
        this.videoAds = videoAds;
    }

    public final void onCompletion(final MediaPlayer mp) {
        VideoAds.completeVideo(videoAds);
    }
}
