/*
 * Binder proxy for a remote location callback; it passes the IBinder and the ILocationCallback
 * interface descriptor to its superclass.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zza;

public final class LocationCallbackStub extends zza implements RemoteLocationCallback {
    public LocationCallbackStub(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final void onLocationAvailability() throws RemoteException {
        throw null;
    }
}
