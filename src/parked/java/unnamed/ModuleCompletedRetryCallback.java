/*
 * Error callback that logs the bundle's error_code and, while retries remain, passes the same
 * session id and module name with one fewer retry to a static helper.
 */
package unnamed;

import android.os.Bundle;

public final class ModuleCompletedRetryCallback extends ServiceCallback<Void> {
  public ModuleCompletedRetryCallback(com.google.android.play.core.assetpacks.a assetPackManager, TaskSource taskSource, int sessionId, String moduleName, int retriesLeft) {
    super(assetPackManager, taskSource);
    this.assetPackManager = assetPackManager;
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.retriesLeft = retriesLeft;
  }
  
  @Override
  public final void onError2(Bundle bundle) {
    com.google.android.play.core.assetpacks.a.r(this.assetPackManager).release();
    int errorCode = bundle.getInt("error_code");
    com.google.android.play.core.assetpacks.a.j().error("onError(%d), retrying notifyModuleCompleted...", new Object[] { Integer.valueOf(errorCode) });
    // The count falls by one per failure and stops at zero: starting from 2, at most two more
    // calls follow.
    if (this.retriesLeft > 0)
      com.google.android.play.core.assetpacks.a.i(this.assetPackManager, this.sessionId, this.moduleName, this.retriesLeft - 1); 
  }
  
  public final com.google.android.play.core.assetpacks.a assetPackManager;
  
  public final int retriesLeft;
  
  public final int sessionId;
  
  public final String moduleName;
}
