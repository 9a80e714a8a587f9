/*
 * Binder interface asking whether a given tile is valid; calls may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzah;

public interface ITileValidator extends IInterface {
    boolean isValidTile(zzah tile) throws RemoteException;
}
