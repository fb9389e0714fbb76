// Stand-in for a part of the quavavo ad SDK that is missing here: the bar under a web ad, empty.
package mobi.quavavo.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class BottomView extends LinearLayout {
    public BottomView(Context context) {
        super(context);
    }
}
