/*
 * Adapts a handler to ApiMethod's run step by passing the API options and task completion source
 * straight to the consumer taken from the handler.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class gn3 extends ApiMethod {
    public final ApiMethod.ApiMethodHandler taskConsumer;

    public gn3(ApiMethod.ApiMethodHandler taskConsumer, Qx0[] requiredFeatures, boolean autoResolveMissingFeatures, int requestCode) {
        // Feature list, auto-resolve flag and request code go to the base class unchanged.
        super(requiredFeatures, autoResolveMissingFeatures, requestCode);
        this.taskConsumer = taskConsumer;
    }

    @Override
    public final void run(com.google.android.gms.common.api.a.b apiOptions, TaskCompletionSource taskSource) throws RemoteException {
        ApiMethod.ApiMethodHandler.getConsumer(this.taskConsumer).accept(apiOptions, taskSource);
    }
}
