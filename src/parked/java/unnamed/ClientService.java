/*
 * Binder interface whose calls each take string identifiers and Bundles and report their outcome
 * through an AssetCallback. Every method declares RemoteException, which is thrown when the call
 * to the remote process fails, so each caller has to handle it.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ClientService extends IInterface {


    void sendCommand(String command, Bundle extras, AssetCallback callback) throws RemoteException;

    void sendMessage(String id, Bundle extras, Bundle callExtras, AssetCallback callback) throws RemoteException;

    void sendMessageWithExtras(String text, Bundle media, Bundle extras, AssetCallback callback) throws RemoteException;

    void sendCallback(String id, Bundle question, Bundle extras, AssetCallback callback) throws RemoteException;

    void sendBatch(String tapbackType, List<Bundle> messages, Bundle sourceMessage, AssetCallback callback) throws RemoteException;

    void sendRequest(String transactionId, Bundle transaction, Bundle extras, AssetCallback callback) throws RemoteException;

    void requestStatus(String digest, Bundle extras, AssetCallback callback) throws RemoteException;

}
