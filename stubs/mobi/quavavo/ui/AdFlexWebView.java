// Stand-in for a part of the quavavo ad SDK that is missing here: a WebView for ad pages. A page's
// end or error goes to the load listener; the links adflex://close and adflex://restore go to the
// click handler and any other link opens in the browser. The loaded page's URL is its impression.
package mobi.quavavo.ui;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.quavavo.ad.ErrorCode;
import mobi.quavavo.utils.AdFlexUtils;

public class AdFlexWebView extends WebView {
    private AdFlexClickHandler clickHandler;
    private OnLoadUrlListener loadListener;
    private String impressionUrl;

    public AdFlexWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (clickHandler != null && "adflex".equals(uri.getScheme())) {
                    return "restore".equals(uri.getHost()) ? clickHandler.handleRestoreViewAction()
                            : clickHandler.handleCloseAction();
                }
                AdFlexUtils.openUrlByBrowser(getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadListener != null) {
                    loadListener.onDone();
                    loadListener = null;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String url) {
                if (loadListener != null) {
                    loadListener.onFail(ErrorCode.NETWORK_ERROR);
                    loadListener = null;
                }
            }
        });
    }

    public void setClickHandler(AdFlexClickHandler handler) {
        handler.context = getContext();
        clickHandler = handler;
    }

    public void loadUrl(String url, OnLoadUrlListener listener) {
        loadListener = listener;
        impressionUrl = url;
        loadUrl(url);
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }
}
