// Stand-in for a part of the quavavo ad SDK that is missing here. It has no cipher: the text is
// handed on unchanged and nothing is decoded.
package mobi.quavavo.utils;

public class StringCipher {
    public static String decrypt(String text) {
        return text;
    }
}
