package app.location.internal;

/**
 * Owns the dispatcher that delivers location events to registered listeners.
 */
public interface ListenerHolder {

    api.ListenerDispatcher getCallbackList();

    void addCallback(api.ListenerDispatcher callback);

    void notifyCallbacks();
}
