// Stand-in for a part of the quavavo ad SDK that is missing here.
package mobi.quavavo.ad;

public class Constants {
    public static final String MISSING_PUBLISHER_ID = "Missing publisher id";
}
