/*
 * Defines starting and stopping location updates as Play services Tasks. requestLocationUpdates
 * takes a LocationRequest, a callback and the Looper to deliver on, and removeLocationUpdates
 * takes a callback to stop.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;

public interface LocationUpdatesClient {

    @NonNull
    public abstract Task<Void> removeLocationUpdates(@NonNull LocationUpdatesCallback callback);

    @NonNull
    public abstract Task<Void> requestLocationUpdates(@NonNull LocationRequest locationRequest, @NonNull LocationUpdatesCallback callback, Looper looper);
}
