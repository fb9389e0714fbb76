// Stand-in for a part of the quavavo ad SDK that is missing here. An ad page's "close" and
// "restore" links, or a click on a close button, come here. context is the ad view's context;
// the plain close action finishes it when it is an Activity.
package mobi.quavavo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class AdFlexClickHandler implements View.OnClickListener {
    protected Context context;

    protected boolean handleCloseAction() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }

    protected boolean handleRestoreViewAction() {
        return true;
    }

    @Override
    public void onClick(View v) {
        context = v.getContext();
        handleCloseAction();
    }
}
