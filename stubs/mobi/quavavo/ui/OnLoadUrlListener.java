// Stand-in for a part of the quavavo ad SDK that is missing here: told when a page has loaded.
package mobi.quavavo.ui;

import mobi.quavavo.ad.ErrorCode;

public interface OnLoadUrlListener {
    void onDone();

    void onFail(ErrorCode errorCode);
}
