// Stand-in for a part of the quavavo ad SDK that is missing here: the pre/mid/post video ad view
// that AdsActivity shows. videoAdsObj describes the ad (its loader is missing too, so whoever
// opens AdsActivity sets it); the video comes from videoAdsObj.videoUrl. Tracking calls are only
// logged.
package mobi.quavavo.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Timer;

import mobi.quavavo.ui.IconType;
import mobi.quavavo.utils.AdFlexUtils;
import mobi.quavavo.utils.TrackingUtils;

public class VideoAds extends RelativeLayout implements Ads {
    static AdsListener adsListener;
    static VideoAdsObj videoAdsObj = new VideoAdsObj();
    static ImageButton playButton;
    private static final Config config = new Config();

    Context context;
    VideoView videoView;
    RelativeLayout container;
    View loadingView;
    TextView countdownView;
    Button closeButton;
    MediaPlayer mediaPlayer;
    boolean started;
    boolean finished;
    boolean clicked;
    boolean overlayShown;
    boolean countdownStarted;
    boolean closed;
    long offsetMillis;
    private Timer progressTimer;

    public VideoAds(AdsActivity activity) {
        super(activity);
        context = activity;
    }

    static Config getConfig() {
        return config;
    }

    void initViews() {
        container = new RelativeLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        container.addView(videoView, centered());
        loadingView = new ProgressBar(context);
        container.addView(loadingView, centered());
        playButton = new ImageButton(context);
        playButton.setBackgroundDrawable(new BitmapDrawable(
                AdFlexUtils.decodeBase64Image(IconType.PLAY_ICON.getBase64())));
        playButton.setOnClickListener(new VideoPlayClickListener(this));
        playButton.setVisibility(GONE);
        addView(playButton, centered());
        countdownView = new TextView(context);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setVisibility(GONE);
        addView(countdownView);
        closeButton = new Button(context);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new VideoCloseHandler(this));
        closeButton.setVisibility(GONE);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
        if (videoAdsObj.videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoAdsObj.videoUrl));
        }
    }

    private static LayoutParams centered() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    Ads getAds() {
        return this;
    }

    boolean canClose() {
        return finished || closeButton.getVisibility() == VISIBLE;
    }

    void trackProgress(int second) {
        TrackingUtils.track(videoAdsObj.tracking.progress + second);
    }

    void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new VideoProgressTask(this), 0, 1000);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    void stopVideo() {
        stopProgressTimer();
        videoView.pause();
    }

    void stopPlayback() {
        videoView.stopPlayback();
    }

    void replay() {
        finished = false;
        videoView.seekTo(0);
        videoView.start();
        startProgressTimer();
    }

    void release() {
        stopProgressTimer();
        mediaPlayer = null;
    }

    void setClosed(boolean closed) {
        this.closed = closed;
    }

    void onActivityPause() {
        stopProgressTimer();
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setVisibility(VISIBLE);
        }
    }

    void onActivityResume() {
        if (started && !finished && !closed) {
            startProgressTimer();
        }
    }

    void onActivityStop() {
        if (closed) {
            release();
        }
    }

    /** Starts the skip countdown: the close button shows from skipOffset seconds on. */
    static void startCountdown(VideoAds videoAds, int skipOffset) {
        videoAds.countdownStarted = true;
        videoAds.offsetMillis = skipOffset * 1000L;
        videoAds.countdownView.setVisibility(VISIBLE);
    }

    static void setClicked(VideoAds videoAds, boolean clicked) {
        videoAds.clicked = clicked;
    }

    /** Shows the overlay, the bar with the close button. */
    static void showOverlay(VideoAds videoAds) {
        videoAds.overlayShown = true;
        videoAds.closeButton.setVisibility(VISIBLE);
    }

    /** The video has played to its end: it can be replayed or closed. */
    static void completeVideo(VideoAds videoAds) {
        videoAds.finished = true;
        videoAds.stopProgressTimer();
        TrackingUtils.track(videoAdsObj.tracking.complete);
        playButton.setVisibility(VISIBLE);
        showOverlay(videoAds);
    }

    /** The first start of the video. */
    static void startFirstTime(VideoAds videoAds) {
        videoAds.started = true;
        TrackingUtils.track(videoAdsObj.tracking.start);
        videoAds.videoView.start();
    }

    static class Config {
        boolean closable;
    }

    static class VideoAdsObj {
        String videoUrl;
        boolean autoPlay;
        int skipOffset;
        int overlayTime;
        Tracking tracking = new Tracking();
        Click click;
    }

    static class Tracking {
        String start;
        String progress;
        String complete;
        String pause;
        String resume;
        String close;
    }

    static class Click {
        boolean enabled;
        String url;
    }
}
