/*
 * Makes one blocking reject call for the order and, only on a success answer, clears the
 * upcoming-order confirmation flags and last order id saved in the app's preferences; any other
 * answer only logs.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Rejects an upcoming order on the server (run off the main thread); on success the upcoming-order
 * flags of the order are cleared.
 */
public class RejectUpcomingOrderTask implements Runnable {
    /**
     * Held weakly so a queued task does not keep a screen alive; if the context is gone by then,
     * the preferences stay untouched.
     */
    private final WeakReference<Context> contextRef;
    private final int orderId;

    public RejectUpcomingOrderTask(Context context, int orderId) {
        this.contextRef = new WeakReference<>(context);
        this.orderId = orderId;
    }

    @Override
    public void run() {
        ApiProtocol api = DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
        ApiResponse response = api.rejectOrder(orderId, "driver");
        // Success needs all three checks: a response, no throwable and ok().
        if (response != null && response.getThrowable() == null && response.ok()) {
            Context context = contextRef.get();
            if (context != null) {
                PrefsHelper.removeUpcomingOrderConfirmedFlags(context);
                PrefsHelper.removeUpcomingOrderLastOrderId(context);
            }
        } else {
            // Logs the HTTP code, or "no response" when the call returned null.
            AppLogger.warn("reject upcoming order {} failed - {}", orderId,
                    response == null ? "no response" : response.getHttpCode());
        }
    }
}
