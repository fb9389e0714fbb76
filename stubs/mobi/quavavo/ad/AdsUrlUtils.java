// Stand-in for a part of the quavavo ad SDK that is missing here: the interstitial's URL on this machine, with the
// publisher id, screen size and time in its URL-encoded data. No ad server is reached.
package mobi.quavavo.ad;

import android.content.Context;
import android.net.Uri;

import mobi.quavavo.ad.utils.StringUtils;
import mobi.quavavo.display.DisplayInfo;
import mobi.quavavo.sdk.AdFlexSdk;
import mobi.quavavo.ui.AdFlexWebView;
import mobi.quavavo.utils.PublisherUtils;

public class AdsUrlUtils {
    public static String getInterstitialAdsUrl(Context context, AdsRequest request, AdFlexWebView webView)
            throws Exception {
        AdFlexSdk.init(context);
        String query = new Uri.Builder()
                .appendQueryParameter("publisher", PublisherUtils.getPublisherId(context))
                .appendQueryParameter("width", String.valueOf(DisplayInfo.getInstance().screenSize.width))
                .appendQueryParameter("height", String.valueOf(DisplayInfo.getInstance().screenSize.height))
                .appendQueryParameter("t", String.valueOf(AdFlexSdk.getTimestamp())).build().getQuery();
        return "http://localhost/interstitial?data=" + StringUtils.encryptUrlData(query);
    }
}
