/*
 * Binder proxy to the remote ITriggerUrisCallback. onPropertiesLoaded writes the URIs as a typed
 * Parcelable list and sends them as transaction code 2, which must match the remote interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbu;

import java.util.List;

public final class TriggerUrisCallbackProxy extends zzbu implements IPropertyCallback {

    public TriggerUrisCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.ITriggerUrisCallback");
    }

    @Override
    public final void onPropertiesLoaded(List<TriggerUri> triggerUris) throws RemoteException {
        Parcel parcel = b_();
        parcel.writeTypedList(triggerUris);
        zzc(2, parcel);
    }
}
