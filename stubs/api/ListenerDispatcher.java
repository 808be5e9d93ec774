// Library name for a listener dispatcher; hands on to the served ListenerHolder, which posts each
// notification to the listener's looper and drops it once cleared.
package api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;

public final class ListenerDispatcher {
    private final ListenerHolder<Object> holder;

    public ListenerDispatcher(Object listener, Looper looper) {
        holder = ListenerHolders.createListenerHolder(listener, looper, listener.getClass().getName());
    }

    /** Runs the notifier with the listener on its looper, or onNotifyFailed if it was cleared. */
    public void notifyListener(final Notifier notifier) {
        holder.notifyListener(new ListenerHolder.Notifier<Object>() {
            @Override
            public void notifyListener(Object listener) {
                notifier.notifyListener(listener);
            }

            @Override
            public void onNotifyListenerFailed() {
                notifier.onNotifyFailed();
            }
        });
    }

    /** Drops the listener; later notifications reach nobody. */
    public void clear() {
        holder.clear();
    }

    /** One notification for the listener. */
    public interface Notifier {
        void notifyListener(Object listener);

        void onNotifyFailed();
    }
}
