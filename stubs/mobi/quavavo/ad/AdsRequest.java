// Stand-in for a part of the quavavo ad SDK that is missing here: a request for an ad, with no targeting.
package mobi.quavavo.ad;

public class AdsRequest {
}
