/*
 * Client-side binder proxy for the ICertData interface: each method sends a transaction with its
 * own code, 1 for the certificate and 2 for the version, and decodes the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;

public final class CertDataProxy extends zza implements CertDataInterface {
    public CertDataProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final CertificateInterface getCertificate() throws RemoteException {
        Parcel zza = zza();
        Parcel zzB = zzB(1, zza);
        CertificateInterface zzb = CertificateInterface.Stub.asInterface(zzB.readStrongBinder());
        // The binder is read out before the reply is recycled, since a recycled parcel must not be
        // read again.
        zzB.recycle();
        return zzb;
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel zza = zza();
        Parcel zzB = zzB(2, zza);
        int readInt = zzB.readInt();
        zzB.recycle();
        return readInt;
    }
}
