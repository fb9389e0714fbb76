// Stand-in for a part of the quavavo ad SDK that is missing here. It has no cipher: the data is
// only URL-encoded, so that it fits in a query.
package mobi.quavavo.ad.utils;

import android.net.Uri;

public class StringUtils {
    public static String encryptUrlData(String data) {
        return Uri.encode(data);
    }
}
