/*
 * Passes the IBinder and the IStatusCallback interface descriptor to the zaa base class.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

public final class StatusCallbackProxy extends zaa implements j01 {
    public StatusCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.api.internal.IStatusCallback");
    }
}
