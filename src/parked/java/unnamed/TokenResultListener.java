/*
 * Completes a task with the value of d() from a received state when any of l(), k() or i() is
 * true, and reports through its return value whether it did so.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TokenResultListener implements InstallationStateListener {

    public final TaskCompletionSource<String> taskSource;

    public TokenResultListener(TaskCompletionSource<String> taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public boolean onFailure(Exception exc) {
        // Leaves the task untouched on failure.
        return false;
    }

    @Override
    public boolean onStateReceived(com.google.firebase.installations.local.b appTokenResult) {
        if ((!appTokenResult.l() && !appTokenResult.k()) && !appTokenResult.i()) {
            return false;
        }
        // trySetResult does nothing if the task is already complete, so repeated states do not
        // throw.
        this.taskSource.trySetResult(appTokenResult.d());
        return true;
    }
}
