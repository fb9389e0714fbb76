// Stand-in for a part of the quavavo ad SDK that is missing here: an ad that listeners are told about.
package mobi.quavavo.ad;

public interface Ads {
}
