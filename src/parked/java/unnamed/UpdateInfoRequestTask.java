/*
 * Sends one update-info request with the package name, extras built from the request key, and a
 * response callback bound to the same key.
 */
package unnamed;

import android.os.RemoteException;

/*Task that requests update info from the remote service*/
public final class UpdateInfoRequestTask extends AbstractCallbackTask {

  public final UpdateInfoService service;

  public final String requestKey;

  public final ResultTaskSource callback;

  public UpdateInfoRequestTask(UpdateInfoService service,ResultTaskSource delegate,
      String requestKey,
      ResultTaskSource callback) {
    // The delegate goes to the base task, while callback is kept separately to receive a failure
    // here.
    super(delegate);
    this.service = service;
    this.requestKey = requestKey;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      this.service.connection.getService().requestUpdateInfo(UpdateInfoService.getPackageName(service),
          UpdateInfoService.createRequestExtras(service, this.requestKey),
          new UpdateInfoResponseCallback(this.service, callback, this.requestKey));
    } catch (RemoteException e) {
      // A RemoteException is logged with the key and passed to callback as a failure instead of
      // being thrown.
      UpdateInfoService.getLogger().error(e, "requestUpdateInfo(%s)", this.requestKey);
      this.callback.trySetException(new RuntimeException(e));
    }
  }
}
