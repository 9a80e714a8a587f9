/*
 * Binder interface that delivers a zzy result and a bare state-change signal; both calls can throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzy;

public interface MapCallback extends IInterface {
  void onMapResult(zzy m) throws RemoteException;

  void onStateChanged() throws RemoteException;
}
