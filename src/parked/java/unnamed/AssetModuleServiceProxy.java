/*
 * Client-side Binder proxy that turns each service call into one transaction on the given IBinder.
 * Each method takes a parcel from obtainParcel, writes its arguments in a fixed order and passes
 * the parcel to sendTransaction with a code of its own. The remote side reads values by position
 * and dispatches by code. So the write order and the code of each method must match the service
 * exactly, or the call reaches the wrong handler or misreads its data.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends BinderProxy implements ClientService {

  public AssetModuleServiceProxy(IBinder iBinder) {
    // The descriptor passed to the base class names the remote interface and has to match the one
    // the service declares.
    super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
  }

  @Override
  public final void sendCommand(String command, Bundle params, AssetCallback callback)
      throws RemoteException {
      Parcel parcel = obtainParcel();
    parcel.writeString(command);
    ParcelUtils.writeParcelable(parcel, params);
    // The callback goes last, as a binder, so the service can call back into this process with
    // results.
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(10, parcel);
  }

  @Override
  public final void sendMessage(String userId, Bundle message, Bundle extras, AssetCallback callback)
      throws RemoteException {
      Parcel parcel = obtainParcel();
    parcel.writeString(userId);
    ParcelUtils.writeParcelable(parcel, message);
    ParcelUtils.writeParcelable(parcel, extras);
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(6, parcel);
  }

  @Override
  public final void sendMessageWithExtras(String userId, Bundle message, Bundle extras, AssetCallback callback)
      throws RemoteException {
      Parcel parcel = obtainParcel();
    parcel.writeString(userId);
    ParcelUtils.writeParcelable(parcel, message);
    ParcelUtils.writeParcelable(parcel, extras);
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(11, parcel);
  }

  @Override
  public final void sendCallback(String userId, Bundle message, Bundle extras, AssetCallback callback)
      throws RemoteException {
      Parcel parcel = obtainParcel();
    parcel.writeString(userId);
    ParcelUtils.writeParcelable(parcel, message);
    ParcelUtils.writeParcelable(parcel, extras);
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(9, parcel);
  }

  @Override
  public final void sendBatch(String userId, List<Bundle> commands, Bundle extras, AssetCallback callback)
      throws RemoteException {
      // Unlike the other methods, this one sends its command bundles as a typed list rather than
      // as a single bundle.
      Parcel parcel = obtainParcel();
    parcel.writeString(userId);
    parcel.writeTypedList(commands);
    ParcelUtils.writeParcelable(parcel, extras);
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(14, parcel);
  }

  @Override
  public final void sendRequest(String id, Bundle request, Bundle extras, AssetCallback callback)
      throws RemoteException {
      Parcel parcel = obtainParcel();
    parcel.writeString(id);
    ParcelUtils.writeParcelable(parcel, request);
    ParcelUtils.writeParcelable(parcel, extras);
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(7, parcel);
  }

  /**
   * Only two values come before the callback here, so the remote reader for this code expects a
   * shorter layout than the four-argument calls.
   */
  @Override
  public final void requestStatus(String packName, Bundle packStates, AssetCallback callback)
      throws RemoteException {
      Parcel parcel = obtainParcel();
    parcel.writeString(packName);
    ParcelUtils.writeParcelable(parcel, packStates);
    ParcelUtils.writeBinder(parcel, callback);
    sendTransaction(5, parcel);
  }
}
