package unnamed;

import android.content.Context;
import android.content.Intent;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.login.NetworkHttpUnauthorizedReceiver;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session of the logged-in driver (device, driver and unified ids, access token) to every request.
 * The ids are updated in place by DriverApiClient.setDriverSession.
 */
public class SessionInterceptor implements Interceptor {
    private volatile String deviceId;
    private volatile int driverId;
    private volatile long unifiedId;
    private volatile boolean loggingEnabled;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setUnifiedId(long unifiedId) {
        this.unifiedId = unifiedId;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (deviceId != null) {
            builder.header("Device-Id", deviceId);
        }
        // A Driver-Id given by the call itself (GTServiceApi's @Header) is kept.
        if (driverId != 0 && request.header("Driver-Id") == null) {
            builder.header("Driver-Id", String.valueOf(driverId));
        }
        if (unifiedId != 0) {
            builder.header("Unified-Id", String.valueOf(unifiedId));
        }
        // The access token that the login saved in AccessTokenProvider (and its refresh keeps current).
        String accessToken = ServiceLocator.get(AccessTokenProvider.class).getAccessToken();
        if (!accessToken.isEmpty() && request.header("Authorization") == null) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        if (loggingEnabled) {
            AppLogger.logTagged("Net", "session driver=" + driverId + " -> " + request.url());
        }
        Response response = chain.proceed(builder.build());
        // A session call refused as unauthorized ends the session (NetworkHttpUnauthorizedReceiver logs out).
        if (response.code() == 401 && !accessToken.isEmpty()) {
            Context context = GetTaxiDriverBoxApp.getAppContext();
            context.sendBroadcast(new Intent(context, NetworkHttpUnauthorizedReceiver.class)
                    .putExtra("http_code", response.code()).putExtra("MESSAGE", request.url().encodedPath()));
        }
        return response;
    }
}
