/*
 * Binder callback receiving the loaded list of TriggerUri values; calls may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IPropertyCallback extends IInterface {
    void onPropertiesLoaded(List<TriggerUri> paramList) throws RemoteException;
}
