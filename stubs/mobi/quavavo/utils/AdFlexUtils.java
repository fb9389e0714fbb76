// Stand-in for a part of the quavavo ad SDK that is missing here. decrypt has no cipher: it hands
// the text on unchanged and decodes nothing. The advertising id is not read (no ad service here).
package mobi.quavavo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

public class AdFlexUtils {
    private static final String TAG = "quavavo";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void loge(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static String decrypt(String text) {
        return text;
    }

    /** Broadcasts an ad event on the action that InterstitialAds registers for adsId. */
    public static void sendBroadcastAction(boolean isAds, Context context, String event, String adsId) {
        Intent intent = new Intent("vn.adflex.ads.listener." + adsId);
        intent.putExtra("event", event);
        intent.putExtra("isAds", isAds);
        context.sendBroadcast(intent);
    }

    public static String getAdvertisingID(Context context) {
        return null;
    }

    public static void openUrlByBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Bitmap decodeBase64Image(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
