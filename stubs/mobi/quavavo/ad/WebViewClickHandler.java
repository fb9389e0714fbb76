// Stand-in for a part of the quavavo ad SDK that is missing here: the web ad's close link closes it as Back does.
package mobi.quavavo.ad;

import mobi.quavavo.ui.AdFlexClickHandler;

class WebViewClickHandler extends AdFlexClickHandler {
    private final AdsActivity activity;

    WebViewClickHandler(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean handleCloseAction() {
        activity.onBackPressed();
        return true;
    }
}
