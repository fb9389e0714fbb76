// Stand-in for a part of the quavavo ad SDK that is missing here: a web ad whose page fails to load is closed.
package mobi.quavavo.ad;

import mobi.quavavo.ui.OnLoadUrlListener;
import mobi.quavavo.utils.AdFlexUtils;

final class WebViewLoadListener implements OnLoadUrlListener {
    private final AdsActivity activity;

    WebViewLoadListener(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        AdFlexUtils.log("ads page loaded");
    }

    @Override
    public void onFail(ErrorCode errorCode) {
        activity.onBackPressed();
    }
}
