package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC service that can be used to register a listener which will communicate back with the host.
 */
public interface IRemoteCallbackService extends IInterface {
    /**
     * Registers a callback listener.
     */
    void registerListener(RemoteCallbackListener listener) throws RemoteException;
    /**
     * Deactivates communication from the listener.
     */
     void deactivate() throws RemoteException;

}
