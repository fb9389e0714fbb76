// Stand-in for a part of the quavavo ad SDK that is missing here: the screen size in pixels, set
// by AdFlexSdk.init.
package mobi.quavavo.display;

public class DisplayInfo {
    private static final DisplayInfo instance = new DisplayInfo();
    public final ScreenSize screenSize = new ScreenSize();

    public static DisplayInfo getInstance() {
        return instance;
    }

    public static class ScreenSize {
        public int width;
        public int height;
    }
}
