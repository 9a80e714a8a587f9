/*
 * Client-side proxy that forwards map-view lifecycle calls over the IBinder under the map-view
 * delegate descriptor, one numbered transaction per method. onCreate and onSaveInstanceState send
 * a Bundle and may read updated state back into it. getView turns the returned binder into an
 * interface. Every call can throw RemoteException from the remote side.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

public final class MapViewDelegateProxy extends zza implements MapFragmentDelegate {
    public MapViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate");
    }

    /**
     * Each transaction code must match the remote interface; changing one invokes a different
     * remote method.
     */
    @Override
    public final void onStart() throws RemoteException {
        zzc(5, zza());
    }

    @Override
    public final void onResume() throws RemoteException {
        zzc(13, zza());
    }

    @Override
    public final void onPause() throws RemoteException {
        zzc(12, zza());
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, bundle);
        Parcel reply = zzJ(7, data);
        // A non-zero leading int means a bundle follows in the reply; zero leaves the caller's
        // bundle unchanged.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        // The reply parcel is recycled only after its contents have been read.
        reply.recycle();
    }

    @Override
    public final void onDestroy() throws RemoteException {
        zzc(3, zza());
    }

    @Override
    public final CertificateInterface getView() throws RemoteException {
        Parcel reply = zzJ(8, zza());
        // The reply carries a strong binder that the stub converts into a usable interface.
        CertificateInterface view = CertificateInterface.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, bundle);
        Parcel reply = zzJ(2, data);
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onStop() throws RemoteException {
        zzc(4, zza());
    }

    @Override
    public final void getMapAsync(MapReadyCallback2 mapReadyCallback2) throws RemoteException {
        Parcel data = zza();
        // The callback object is written into the request parcel so the remote side can call it
        // back.
        zzc.zzg(data, mapReadyCallback2);
        zzc(9, data);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        zzc(6, zza());
    }
}
