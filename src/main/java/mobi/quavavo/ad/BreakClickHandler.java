package mobi.quavavo.ad;

import mobi.quavavo.ui.AdFlexClickHandler;

/**
 * Restoring the view passes true with "break" and closing passes false. Both return true, which
 * marks the action as handled.
 */
final class BreakClickHandler extends AdFlexClickHandler {
    @Override
    public final boolean handleRestoreViewAction() {
        MobileAd.access$2700(true, "break");

        return true;
    }

    @Override
    public final boolean handleCloseAction() {
        MobileAd.access$2700(false, "break");

        return true;
    }
}
