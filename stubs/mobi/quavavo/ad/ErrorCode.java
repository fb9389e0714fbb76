// Stand-in for a part of the quavavo ad SDK that is missing here: why an ad did not load.
package mobi.quavavo.ad;

public enum ErrorCode {
    INTERNAL_ERROR, NETWORK_ERROR
}
