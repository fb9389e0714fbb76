package mobi.quavavo.ad;

import mobi.quavavo.ui.AdFlexClickHandler;

/**
 * Click handler for the break ad: restoring the view shows the gift and closing hides it, and both
 * report the action as handled.
 */
final class BreakClickHandler extends AdFlexClickHandler {
    @Override
    public final boolean handleRestoreViewAction() {
        MobileAd.setGiftVisible(true, "break");

        return true;
    }

    @Override
    public final boolean handleCloseAction() {
        MobileAd.setGiftVisible(false, "break");

        return true;
    }
}
