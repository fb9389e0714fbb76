// Stand-in for a part of the quavavo ad SDK that is missing here: showGift adds a hidden gift ad
// view to the activity, with BreakClickHandler for its links and MobileAdLoadListener for its
// page; the view shows once the page has loaded, and hides on a failed load or a close. No ad
// server is reached.
package mobi.quavavo.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import mobi.quavavo.ui.AdFlexWebView;
import mobi.quavavo.utils.AdFlexUtils;

public class MobileAd {
    static AdFlexWebView giftView;

    /** size is the gift's side in tenths of the screen width. */
    public static void showGift(Activity activity, int size) {
        int side = activity.getResources().getDisplayMetrics().widthPixels * size / 10;
        giftView = new AdFlexWebView(activity);
        giftView.setVisibility(View.GONE);
        giftView.setClickHandler(new BreakClickHandler());
        activity.addContentView(giftView, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        giftView.loadUrl("http://localhost/gift", new MobileAdLoadListener());
    }

    static void setGiftVisible(boolean show, String tag) {
        AdFlexUtils.log(tag + (show ? " shown" : " hidden"));
        if (giftView != null) {
            giftView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
