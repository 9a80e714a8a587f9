/*
 * Delivery runs in a fixed order: read the callback under the lock, dispatch it outside the lock,
 * mark the proxy delivered, then unregister. Unregistering clears the callback and removes the
 * proxy from its ClientManager's proxy collection.
 */
package unnamed;

import android.util.Log;

/**
 * Holds a callback for a client and delivers it once.
 */
public abstract class CallbackProxy {
    /**
     * Set after the first delivery; a second deliver only logs a warning.
     */
    public boolean delivered;
    public final ClientManager clientManager;
    public Object callback;

    public CallbackProxy(ClientManager clientManager, Object callback) {
        this.clientManager = clientManager;
        this.callback = callback;
        this.delivered = false;
    }

    /**
     * Delivers the stored callback, then unregisters this proxy.
     */
    public final void deliver() {
        Object currentCallback;
        synchronized(this) {
            currentCallback = this.callback;
            if (this.delivered) {
                Log.w("GmsClient", "Callback proxy " + this.toString() + " being reused. This is not safe.");
            }
        }

        // Dispatch runs outside the lock, so clearCallback on another thread is not blocked while
        // it runs; a callback read before such a clear is still dispatched.
        if (currentCallback != null) {
            this.dispatch(currentCallback);
        }

        synchronized(this) {
            this.delivered = true;
        }

        // unregister clears the callback, so a repeated deliver finds null and dispatches nothing.
        this.unregister();
    }

    /**
     * Hands the stored callback object on.
     */
    public abstract void dispatch(Object obj);

    public abstract void onFailed();

    public final void clearCallback() {
        synchronized(this) {
            this.callback = null;
        }
    }

    public final void unregister() {
        this.clearCallback();
        // The removal holds the lock of the manager's proxy collection itself.
        synchronized(ClientManager.getCallbackProxies(clientManager)) {
            ClientManager.getCallbackProxies(clientManager).remove(this);
        }
    }
}
