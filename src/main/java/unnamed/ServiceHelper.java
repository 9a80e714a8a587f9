package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veldevia.dbx_lib.services.RidesService;

/**
 * Binding the screens to the rides service, and its binder as the QueueActionHandler the screens
 * talk to.
 */
public final class ServiceHelper {

    private ServiceHelper() {
    }

    /** Binds to the rides service, creating it if needed. */
    public static boolean register(Context context, ServiceConnection connection) {
        return context.bindService(new Intent(context, RidesService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unregister(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // was not bound
            AppLogger.warn("unbind of a connection that was not bound - {}", e.getMessage());
        }
    }

    /** The rides service behind its binder; null for any other binder. */
    public static QueueActionHandler toQueueActionHandler(IBinder binder) {
        if (binder instanceof RidesService.LocalBinder) {
            return ((RidesService.LocalBinder) binder).getService();
        }
        return null;
    }
}
