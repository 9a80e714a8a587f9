/*
 * Interface for a callback that receives two non-null values together and may throw
 * RemoteException.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;

public interface BiCallback<T, U> {
    void accept(@NonNull T first, @NonNull U second) throws RemoteException;
}
