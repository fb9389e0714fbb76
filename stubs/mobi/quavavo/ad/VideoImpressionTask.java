// Stand-in for a part of the quavavo ad SDK that is missing here: tracks a video ad's impression URL.
package mobi.quavavo.ad;

final class VideoImpressionTask extends ImpressionTask {
    VideoImpressionTask(AdsActivity activity) {
        super(activity);
    }
}
