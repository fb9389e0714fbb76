// Stand-in for a part of the quavavo ad SDK that is missing here: tracks the ad's impression URL.
package mobi.quavavo.ad;

import mobi.quavavo.utils.TrackingUtils;

class ImpressionTask implements Runnable {
    private final AdsActivity activity;

    ImpressionTask(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrackingUtils.track(activity.impressionUrl);
    }
}
