/*
 * Sends a keep-alive request to the asset-pack remote service when the task runs, with a
 * KeepAliveCallback built from the same manager and listener; taskToNotify goes to
 * AbstractCallbackTask.
 */
package unnamed;

import android.os.RemoteException;

public final class KeepAliveTask extends AbstractCallbackTask {
    public final com.google.android.play.core.assetpacks.a assetPackManager;
    public final ResultTaskSource listener;

    public KeepAliveTask(com.google.android.play.core.assetpacks.a assetPackManager, ResultTaskSource taskToNotify, ResultTaskSource listener) {
        super(taskToNotify);
        this.assetPackManager = assetPackManager;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        try {
            ((AssetPackRemoteService) com.google.android.play.core.assetpacks.a.t(this.assetPackManager).g())
                    .keepAlive(com.google.android.play.core.assetpacks.a.e(this.assetPackManager), com.google.android.play.core.assetpacks.a.n(),
                    new KeepAliveCallback(this.assetPackManager, this.listener));
        } catch (RemoteException e) {
            // A RemoteException is handed with the label keepAlive to a.j().d and is not rethrown.
            com.google.android.play.core.assetpacks.a.j().d(e, "keepAlive");
        }
    }
}
