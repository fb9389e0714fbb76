package mobi.quavavo.ad;

import mobi.quavavo.ui.OnLoadUrlListener;
import mobi.quavavo.utils.AdFlexUtils;

/**
 * Load listener for the break ad: a finished load shows the gift, logging any error, and a failed
 * load hides it whatever the error code.
 */
final class MobileAdLoadListener implements OnLoadUrlListener {
    @Override
    public final void onDone() {
        try {
            // show ads
            MobileAd.setGiftVisible(true, "break");
        } catch (Exception e) {
            AdFlexUtils.loge(e);
        }
    }

    @Override
    public final void onFail(final ErrorCode errorCode) {
        MobileAd.setGiftVisible(false, "break");
    }
}
