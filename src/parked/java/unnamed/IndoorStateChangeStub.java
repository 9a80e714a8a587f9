/*
 * Binder stub that receives indoor-state callbacks for the interface descriptor passed to the
 * superclass and turns each transaction code into a MapCallback method call.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.internal.maps.zzy;

public abstract class IndoorStateChangeStub extends com.google.android.gms.internal.maps.zzb implements MapCallback {
    public IndoorStateChangeStub() {
        super("com.google.android.gms.maps.internal.IOnIndoorStateChangeListener");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries no payload; code 2 reads a strong binder before dispatching.
        switch (code) {
            case 1:
                onStateChanged();
                break;

            case 2:
                zzy delegate = zzx.zzb(data.readStrongBinder());
                com.google.android.gms.internal.maps.zzc.zzd(data);
                onMapResult(delegate);
                break;

            default:
                // Returning false reports the transaction code as unhandled, and no reply is
                // written.
                return false;
        }

        // Writes the no-exception marker that the calling side reads first from the reply Parcel.
        reply.writeNoException();
        return true;
    }
}
