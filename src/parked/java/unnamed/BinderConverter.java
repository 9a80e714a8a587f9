/*
 * Converts an IBinder into an object whose type is left to the caller.
 */
package unnamed;

import android.os.IBinder;

public interface BinderConverter {
    Object fromBinder(IBinder iBinder);
}
