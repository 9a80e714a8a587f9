/*
 * Task that removes the listener registration stored under one key in a client holder and
 * unregisters it through that registration's unregister method. It passes the task's completion
 * source to that method. hasRegistration and getFeatures look the key up without removing it,
 * while runRemoval takes it out of the map first. When no registration exists, the completion
 * source is set to false instead, and trySetResult leaves a source that is already completed
 * unchanged.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveListenerTask extends BaseTask {

  public final ListenerHolder.ListenerKey key;

  public RemoveListenerTask(ListenerHolder.ListenerKey key, TaskCompletionSource taskCompletionSource) {
    super(4, taskCompletionSource);
    this.key = key;
  }

  @Override
  public final void onFinished(@NonNull TaskContext context, boolean success) {}

  @Override
  public final boolean hasRegistration(ApiClientHolder holder) {
    ListenerRegistration registration = (ListenerRegistration) holder.getListeners().get(key);
    // A registration counts only while its register method is still active.
    return registration != null && registration.registerMethod.isActive();
  }

  @Override
  public final Feature[] getFeatures(ApiClientHolder holder) {
    ListenerRegistration registration = (ListenerRegistration) holder.getListeners().get(key);
    return registration == null ? null : registration.registerMethod.getFeatures();
  }

  @Override
  public final void runRemoval(ApiClientHolder holder) throws RemoteException {
    // Removing the entry before unregistering means a second removal for the same key finds
    // nothing and takes the false branch.
    ListenerRegistration registration = (ListenerRegistration) holder.getListeners().remove(key);

    if (registration != null) {
      com.google.android.gms.common.api.a.f apiClient = holder.getClient();

      TaskCompletionSource taskSource = completionSource;

      registration.unregisterMethod.unregister(apiClient, taskSource);

      registration.registerMethod.clear();
    } else {
      // No registration under the key: the task finishes with FALSE instead of calling an
      // unregister method.
      completionSource.trySetResult(Boolean.FALSE);
    }
  }
}
