/*
 * Fetches user properties for a package and property name from the remote measurement service and
 * hands them as a Bundle to the stored callback. With no service connected, or on a
 * RemoteException, the error is logged and the callback still receives an empty Bundle, because
 * sending happens in the finally block.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdq;

public final class UserPropertiesFetchTask implements Runnable {
    public final String packageName;
    public final String propertyName;
    public final ResultOwner owner;
    public final zzdq callback;
    public final SettingsData context;
    public final boolean includeInternal;

    public UserPropertiesFetchTask(ResultOwner resultOwner, String packageName, String propertyName, SettingsData context, boolean includeInternal, zzdq callback) {
        this.packageName = packageName;
        this.propertyName = propertyName;
        this.context = context;
        this.includeInternal = includeInternal;
        this.callback = callback;
        this.owner = resultOwner;
    }

    @Override
    public final void run() {
        Bundle result = new Bundle();
        try {
            RemoteMeasurementService service = ResultOwner.getService(this.owner);
            if (service == null) {
                this.owner.zzj().errorLog().log("Failed to get user properties; not connected to service", this.packageName, this.propertyName);
            } else {
                // The context must be present before the remote call is made.
                Preconditions4.checkNotNull(this.context);
                result = BundleConverter.toBundle(service.getUserProperties(this.packageName, this.propertyName, this.includeInternal, this.context));
                // Recorded only after the fetch and the conversion have both completed.
                ResultOwner.markServiceUsed(this.owner);
            }
        } catch (RemoteException remoteException) {
            this.owner.zzj().errorLog().log("Failed to get user properties; remote exception", this.packageName, remoteException);
        } finally {
            this.owner.getUtils().sendBundle(this.callback, result);
        }
    }
}
