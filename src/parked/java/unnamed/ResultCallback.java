/*
 * Binder interface with one callback that receives a zzap result.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzap;

public interface ResultCallback extends IInterface {
    void onResult(zzap zzap) throws RemoteException;
}
