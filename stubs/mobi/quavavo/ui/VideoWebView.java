// Stand-in for a part of the quavavo ad SDK that is missing here: an ad web view for a video page,
// held in its own container. The video listener takes the page's adflex:// links.
package mobi.quavavo.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoWebView extends AdFlexWebView {
    private final FrameLayout container;

    public VideoWebView(Context context) {
        super(context);
        container = new FrameLayout(context);
        container.addView(this);
    }

    public void setVideoListener(AdFlexClickHandler listener) {
        setClickHandler(listener);
    }

    public FrameLayout getContainer() {
        return container;
    }
}
