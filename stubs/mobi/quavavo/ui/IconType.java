// Stand-in for a part of the quavavo ad SDK that is missing here: the play icon is a plain
// placeholder, a 16 x 16 light square as a base64 PNG.
package mobi.quavavo.ui;

public enum IconType {
    PLAY_ICON("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGklEQVR42mP4////AUoww6gBowaMGjBcDAAAvHi9Lh9LVbMAAAAASUVORK5CYII=");

    private final String base64;

    IconType(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
