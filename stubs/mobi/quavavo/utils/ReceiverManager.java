// Stand-in for a part of the quavavo ad SDK that is missing here: registers receivers on a
// context and remembers which are registered.
package mobi.quavavo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

public class ReceiverManager {
    private static final Set<BroadcastReceiver> registered = new HashSet<BroadcastReceiver>();
    private final Context context;

    public ReceiverManager(Context context) {
        this.context = context;
    }

    public static synchronized boolean isReceiverRegistered(BroadcastReceiver receiver) {
        return registered.contains(receiver);
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
        registered.add(receiver);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        if (registered.remove(receiver)) {
            context.unregisterReceiver(receiver);
        }
    }
}
