// Stand-in for a part of the quavavo ad SDK that is missing here: a tracking call is only logged,
// nothing is reached over the network.
package mobi.quavavo.utils;

public class TrackingUtils {
    public static void track(String url) {
        AdFlexUtils.log("track " + url);
    }
}
