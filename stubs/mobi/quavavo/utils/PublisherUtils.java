// Stand-in for a part of the quavavo ad SDK that is missing here: the publisher id is the app's
// manifest meta-data "mobi.quavavo.PUBLISHER_ID", null when it is not there.
package mobi.quavavo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PublisherUtils {
    public static String getPublisherId(Context context) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData == null ? null : metaData.getString("mobi.quavavo.PUBLISHER_ID");
    }
}
