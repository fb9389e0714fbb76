/*
 * Full-screen activity that shows one ad described by the intent extras ADS_TYPE, ADS_URL, ADS_ID
 * and IMPRESSION_URL. VIDEO_PRE_MID_POST_ADS builds a VideoAds view in reverse landscape and
 * reports through VideoAds.adsListener. VIDEO_ADS plays in a VideoWebView, and any other type
 * loads adsUrl in an AdFlexWebView with a bottom bar. The web paths report opened, closed and
 * left-application events through AdFlexUtils.sendBroadcastAction keyed by adsId. Every lifecycle
 * method branches on adsType again, so adsType must not change after onCreate.
 */
package mobi.quavavo.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.quavavo.ad.utils.StringUtils;
import mobi.quavavo.display.DisplayInfo;
import mobi.quavavo.sdk.AdFlexSdk;
import mobi.quavavo.ui.AdFlexWebView;
import mobi.quavavo.ui.BottomView;
import mobi.quavavo.ui.VideoWebView;
import mobi.quavavo.utils.AdFlexUtils;
import mobi.quavavo.utils.StringCipher;

public class AdsActivity extends Activity {
	/**
	 * Null adsType leads to the default web ad path.
	 */
	private String adsType;
	private String adsUrl = null;
	private String adsId = null;
	String impressionUrl = null;

	AdFlexWebView webView = null;
	private BottomView bottomView = null;
	VideoWebView videoWebView = null;
	
	private VideoAds videoAds = null;

	/**
	 * Returns the "data" query parameter of the given URL, or null when it has none.
	 */
	private String getDataQuery(String start) {
		Uri uri = Uri.parse(start);
		return uri.getQueryParameter("data");
	}

	/**
	 * requestWindowFeature must run before setContentView, which initLayout calls, so this order
	 * is required.
	 */
	private void initWebViewUI() {
		// create view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// webview ui
		webView = new AdFlexWebView(this);
		webView.setClickHandler(new WebViewClickHandler(this));

		isAds();
		initLayout();
	}

	/**
	 * Only "OPEN_WEB" gives false, because the second condition always holds when adsType is
	 * "OPEN_WEB"; null and every other type give true.
	 */
	private Boolean isAds() {
		boolean isAds = true;
		if (adsType != null && "OPEN_WEB".equals(adsType)
				&& !isVideoPreMidPostAds()) {
			isAds = false;
		}
		return isAds;
	}

	private boolean isVideoPreMidPostAds() {
		boolean isVideoPreMidPostAds = false;
		if ("VIDEO_PRE_MID_POST_ADS".equals(adsType)) {
			isVideoPreMidPostAds = true;
		}
		return isVideoPreMidPostAds;
	}

	/**
	 * Rebuilds the ad URL for a new screen shape: it decrypts the "data" query of adsUrl, adds the
	 * current width, height and timestamp, encrypts the whole query again and reloads. On any
	 * exception it only logs, and the current page stays.
	 */
	public void configChangeHandler() {
		try {
			if (!isVideoPreMidPostAds()) {
				AdFlexSdk.init(getApplicationContext());
				String baseUrl = StringCipher.decrypt("MooVSq0CS9TOCHspVNw7EZQGB5IdiLBD-MO9x3YPT94%3D%0A") + "?";
				Uri orgAdsUri = Uri.parse(baseUrl
						+ AdFlexUtils.decrypt(getDataQuery(adsUrl)));
				// screen size and timestamp
				orgAdsUri = Uri.parse(orgAdsUri
						.buildUpon()
						.appendQueryParameter("width",
								String.valueOf(DisplayInfo.getInstance().screenSize.width))
						.appendQueryParameter("height",
								String.valueOf(DisplayInfo.getInstance().screenSize.height))
						.appendQueryParameter("t",
								String.valueOf(AdFlexSdk.getTimestamp())).toString());
				// The old parameters and the three new ones are encrypted together into a single
				// data value.
				String data = StringUtils.encryptUrlData(orgAdsUri.getQuery());
				webView.loadUrl(baseUrl + "data=" + data
						+ "&sdk=ANDROID_SDK&v=2.2");
			}
		} catch (Exception e) {
			AdFlexUtils.loge(e);
		}
	}

	/**
	 * The listener is told before videoAds is released; this needs videoAds, which only the
	 * VIDEO_PRE_MID_POST_ADS path creates.
	 */
	public void finishVideoAdsActivity() {
		AdFlexUtils.log("finishVideoAdsActivity");
		if (VideoAds.adsListener != null) {
			VideoAds.adsListener.onAdsClosed(videoAds.getAds());
		} else {
			AdFlexUtils.log("adsListener null");
		}
		videoAds.release();
	}

	/**
	 * initWebViewUI must have created webView first; the impression task runs on its own thread
	 * once the load has started.
	 */
	public void initLayout() {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));


		mainLayout.addView(webView);

		bottomView = new BottomView(getApplicationContext());
		RelativeLayout.LayoutParams layoutParamsBottom = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, webView.getId());
		mainLayout.addView(bottomView, layoutParamsBottom);

		setContentView(mainLayout);

		webView.loadUrl(adsUrl, new WebViewLoadListener(this));

		new Thread(new ImpressionTask(this)).start();
	}

	/**
	 * On the web paths the views are blanked and the activity finishes, and onPause then sends
	 * onAdsClosed because isFinishing is true. On the video path, back is ignored unless the
	 * config is closable or videoAds allows closing.
	 */
	@Override
	public void onBackPressed() {
		AdFlexUtils.log("onBackPressed");
		// With the default web view, onPause sends the close once the activity is finishing.
		if (webView == null) {
			// webView is null on both video paths, and onPause broadcasts only when webView
			// exists, so the close is sent here instead.
			AdFlexUtils.sendBroadcastAction(isAds(), this, "onAdsClosed", adsId);
		}
		if (!isVideoPreMidPostAds()) {
			try {
				if (videoWebView != null) {
					// Loading a blank page replaces the ad content before the load is stopped and
					// the activity finishes.
					videoWebView.loadUrl("about:blank");
					videoWebView.stopLoading();
				}
				if (webView != null) {
					webView.loadUrl("about:blank");
					webView.stopLoading();
				}
				finish();
			} catch (Exception e) {
				AdFlexUtils.loge(e);
			}
		} else {
			if (VideoAds.getConfig().closable || videoAds.canClose()) {
				videoAds.stopVideo();
				finishVideoAdsActivity();
				videoAds.setClosed(true);
				super.onBackPressed();
			} else {
				AdFlexUtils.log("======> no");
			}
		}
	}

	/**
	 * Only non-video web ads are reloaded for the new screen size; video ads keep playing.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		AdFlexUtils.log("====> onConfigurationChanged");
		if (webView != null) {
			if (adsType != null) {
				if (adsType.equals("VIDEO_ADS") || isVideoPreMidPostAds()) {
					AdFlexUtils.log("==========this is video ads!");
				} else {
					configChangeHandler();
				}
			} else {
				configChangeHandler();
			}
		} else {
			AdFlexUtils.log("adFlexWebView is null");
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdFlexUtils.log("AdsActivity starting new new new...0.6.3");
		Intent intent = getIntent();
		adsType = intent.getExtras().getString("ADS_TYPE");
		adsUrl = intent.getExtras().getString("ADS_URL");
		adsId = intent.getExtras().getString("ADS_ID");
		impressionUrl = intent.getExtras().getString("IMPRESSION_URL");

		AdFlexUtils.log("Ads type: " + adsType);
		AdFlexUtils.log("adsUrl: " + adsUrl);
		AdFlexUtils.log("impressionUrl: " + impressionUrl);

		// This path creates videoAds before the URL checks because it needs neither adsUrl nor
		// adsId.
		if (isVideoPreMidPostAds()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			videoAds = new VideoAds(this);
		}
		// missing url or ads id
		if (!isVideoPreMidPostAds()) {

			// Nothing is built or announced for an ad that is finishing.
			if (adsUrl == null || "".equals(adsUrl)) {
				finish();
				return;
			}
			// A missing adsId ends the activity only when isAds() is true, so an OPEN_WEB ad still
			// opens without an id.
			if (adsId == null || "".equals(adsId)) {
				if (isAds()) {
					finish();
					return;
				}
			}
		}
		if (isVideoPreMidPostAds()) {
			videoAds.setBackgroundColor(Color.BLACK);
			videoAds.initViews();
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			setContentView(videoAds, layoutParams);
			videoAds.setBackgroundColor(Color.BLACK);
			// notify that the ads was opened
			if (VideoAds.adsListener != null) {
				VideoAds.adsListener.onAdsOpened(videoAds.getAds());
			}
		} else {
			// This branch returns early, so the onAdsOpened broadcast below is not sent for
			// VIDEO_ADS.
			if ("VIDEO_ADS".equals(adsType)) {
				videoWebView = new VideoWebView(this);
				videoWebView.setVideoListener(new VideoAdsListener(this));
				videoWebView.loadUrl(adsUrl);
				setContentView(videoWebView.getContainer());
				new Thread(new VideoImpressionTask(this)).start();
				return;
			} else {
				// default webview
				initWebViewUI();
			}
		}

		// Reached on the VIDEO_PRE_MID_POST_ADS and default web paths.
		AdFlexUtils.sendBroadcastAction(isAds(), this, "onAdsOpened", adsId);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!isVideoPreMidPostAds()) {
			AdFlexUtils.log("onPause");
			if (webView != null) {
				try {
					webView.onPause();
				} catch (Exception e) {
					AdFlexUtils.loge(e);
				}
				// Pauses through WebView.onPause by reflection; the empty catch also absorbs the
				// call when videoWebView is null.
				try {
					Class.forName("android.webkit.WebView")
							.getMethod("onPause", (Class[]) null)
							.invoke(videoWebView, (Object[]) null);
				} catch (Exception e) {
				}
				try {
					Class.forName("android.webkit.WebView")
							.getMethod("onPause", (Class[]) null)
							.invoke(webView, (Object[]) null);
				} catch (Exception e) {
				}
				// isFinishing is true after back or finish(), which gives onAdsClosed; otherwise
				// the app was left, for example for a browser, and onLeaveApplication is sent.
				if (isFinishing()) {
					AdFlexUtils.sendBroadcastAction(isAds(), this,
							"onAdsClosed", adsId);
				} else {
					AdFlexUtils.sendBroadcastAction(isAds(), this,
							"onLeaveApplication", adsId);
				}
			}
		} else {
			videoAds.onActivityPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isVideoPreMidPostAds()) {
			try {
				// webView is null on the VIDEO_ADS path, and the empty catch absorbs that.
				webView.onResume();
			} catch (Exception e) {
			}
		} else {
			videoAds.onActivityResume();
		}
	}

	@Override
	protected void onStop() {
		// The video is stopped before the platform onStop runs.
		if (isVideoPreMidPostAds()) {
			videoAds.onActivityStop();
		}
		super.onStop();
	}
}
