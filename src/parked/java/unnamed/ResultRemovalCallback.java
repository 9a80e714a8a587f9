package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Callback that removes the pending result from the owner's pending results when it is invoked.
 */
public final class ResultRemovalCallback implements CallbackHolder.ResultCallback {
    public final PendingResultTracker owner;
    public final BasePendingResult<?> pendingResult;

    public ResultRemovalCallback(PendingResultTracker owner, BasePendingResult<?>
            pendingResult) {
        this.owner = owner;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onResult(Status status) {
        // Runs for any status, success or failure, so the pending result stops being tracked once
        // it completes.
        PendingResultTracker.getPendingResults(this.owner).remove(this.pendingResult);
    }
}
