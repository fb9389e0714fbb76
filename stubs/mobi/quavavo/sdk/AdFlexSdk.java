// Stand-in for a part of the quavavo ad SDK that is missing here: init measures the screen.
package mobi.quavavo.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import mobi.quavavo.display.DisplayInfo;

public class AdFlexSdk {
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayInfo.getInstance().screenSize.width = metrics.widthPixels;
        DisplayInfo.getInstance().screenSize.height = metrics.heightPixels;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
