/*
 * Tests the ad code in mobi.quavavo.ad under Robolectric. Events from two channels go into one
 * list: broadcasts on "vn.adflex.ads.listener." plus the ad id, whose "event" extra names the
 * callback, and a direct AdsListener that records the error code's name or "opened" or "closed".
 * open builds AdsActivity from the URL, id and type extras. page makes the WebView client either
 * finish the current page or handle a link, then drains the looper. The tests cover the gift view
 * on the main screen, web and video ads, the pre/mid/post video player, and an interstitial's load
 * and show.
 */
package mobi.quavavo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentalia.saverbattery.MainActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.quavavo.ui.AdFlexWebView;
import mobi.quavavo.ui.VideoWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();

	private void listen(String adsId) {
		// The ad id is appended to the action, so only broadcasts for that id ("7" in these tests)
		// are recorded.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events.add(intent.getStringExtra("event"));
			}
		}, new IntentFilter("vn.adflex.ads.listener." + adsId));
	}

	private static ActivityController<AdsActivity> open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class)
				.putExtra("ADS_URL", "http://localhost/ad?data=a%3D1").putExtra("ADS_ID", "7").putExtra("ADS_TYPE", type);
		ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static void page(WebView view, String link) {
		if (link == null) {
			// A null link stands for a finished load of the URL already in the view.
			shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
		} else {
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private final AdsListener listener = new AdsListener() {
		public void onAdsFailedToLoad(Ads ads, ErrorCode errorCode) {
			events.add(errorCode.name());
		}

		public void onAdsOpened(Ads ads) {
			events.add("opened");
		}

		public void onAdsClosed(Ads ads) {
			events.add("closed");
		}
	};

	@Test
	public void mainScreenGiftShowsOnLoadAndHidesOnClose() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity must attach the static giftView to its own layout and keep it hidden until
		// its page finishes loading.
		AdFlexWebView gift = MobileAd.giftView;
		assertTrue(gift.getParent() != null && gift.getContext() == main);
		assertEquals(View.GONE, gift.getVisibility());
		page(gift, null);
		assertEquals(View.VISIBLE, gift.getVisibility());
		page(gift, "adflex://close");
		assertEquals(View.GONE, gift.getVisibility());
		// The close link only hides the gift view, and MainActivity keeps running.
		assertFalse(main.isFinishing());
	}

	@Test
	public void webAdOpensReloadsOnRotationAndBroadcastsPauseAndBack() {
		listen("7");
		ActivityController<AdsActivity> controller = open(null);
		AdsActivity activity = controller.get();
		assertEquals("http://localhost/ad?data=a%3D1", shadowOf(activity.webView).getLastLoadedUrl());
		// A configuration change must reload the ad with a URL whose encoded data gains a width
		// and that ends with the sdk and version parameters.
		activity.onConfigurationChanged(new Configuration());
		String reloaded = shadowOf(activity.webView).getLastLoadedUrl();
		assertTrue(reloaded, reloaded.contains("width%3D") && reloaded.endsWith("&sdk=ANDROID_SDK&v=2.2"));
		controller.pause().resume();
		activity.onBackPressed();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// Across open, pause and resume, back, and a final pause, exactly these three events must
		// arrive in this order.
		assertEquals(List.of("onAdsOpened", "onLeaveApplication", "onAdsClosed"), events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoWebAdClosesThroughItsPage() {
		listen("7");
		AdsActivity activity = open("VIDEO_ADS").get();
		VideoWebView video = activity.videoWebView;
		assertEquals("http://localhost/ad?data=a%3D1", shadowOf(video).getLastLoadedUrl());
		// The video web view must be the first child of the content view.
		assertTrue(video.getParent() == ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		page(video, "adflex://close");
		// A close from the video page sends only onAdsClosed and finishes the activity.
		assertEquals(List.of("onAdsClosed"), events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void preMidPostVideoPlaysAndClosesOnlyWhenAllowed() {
		// These static fields are set before the activity opens, because the player that the
		// activity builds reads them.
		VideoAds.adsListener = listener;
		VideoAds.videoAdsObj.videoUrl = "http://localhost/video.mp4";
		VideoAds.videoAdsObj.autoPlay = true;
		VideoAds.videoAdsObj.skipOffset = 5;
		AdsActivity activity = open("VIDEO_PRE_MID_POST_ADS").get();
		VideoAds videoAds = (VideoAds) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost/video.mp4", shadowOf(videoAds.videoView).getVideoURIString());

		// A simulated prepare with autoPlay starts the video and the skip countdown, and
		// skipOffset 5 seconds becomes 5000 ms.
		shadowOf(videoAds.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(videoAds.started && videoAds.countdownStarted && videoAds.videoView.isPlaying());
		assertEquals(5000, videoAds.offsetMillis);
		// Back is ignored while the video plays, so the activity does not finish.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		// Completion shows the overlay and the close button, and clicking that button gives
		// "opened" then "closed" and finishes the activity.
		shadowOf(videoAds.videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(videoAds.finished && videoAds.overlayShown);
		assertEquals(View.VISIBLE, videoAds.closeButton.getVisibility());
		videoAds.closeButton.performClick();
		assertEquals(List.of("opened", "closed"), events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialNeedsAPublisherIdThenLoadsAndShows() throws Exception {
		InterstitialAds ads = new InterstitialAds(app);
		ads.setAdsListener(listener);
		// With no PUBLISHER_ID meta-data, loading reports INTERNAL_ERROR to the listener before
		// the call returns.
		ads.loadAds(new AdsRequest());
		assertEquals(List.of("INTERNAL_ERROR"), events);

		Bundle metaData = new Bundle();
		metaData.putString("mobi.quavavo.PUBLISHER_ID", "pub-1");
		// The meta-data is put into the application info that the package manager returns for this
		// app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = metaData;
		ads.loadAds(new AdsRequest());
		// The URL is loaded after work off the main thread, so the test polls up to 100 times, 20
		// ms apart.
		for (int i = 0; i < 100 && shadowOf(ads.webView).getLastLoadedUrl() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The ad becomes ready only when its page finishes loading, not when the URL is loaded.
		assertFalse(ads.isReady());
		page(ads.webView, null);
		assertTrue(ads.isReady());

		// show must start AdsActivity with ADS_URL, ADS_ID and IMPRESSION_URL, the last being the
		// ad URL itself.
		ads.show();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(ads.adsUrl, shown.getStringExtra("ADS_URL"));
		assertEquals(ads.adsId, shown.getStringExtra("ADS_ID"));
		assertEquals(ads.adsUrl, shown.getStringExtra("IMPRESSION_URL"));
		ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class, shown).setup();
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().onBackPressed();
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// Back and pause in the shown activity add "opened" and "closed" after the earlier error.
		assertEquals(List.of("INTERNAL_ERROR", "opened", "closed"), events);
	}
}
