/*
 * A binder interface with a single completion callback that may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void onComplete() throws RemoteException;
}
