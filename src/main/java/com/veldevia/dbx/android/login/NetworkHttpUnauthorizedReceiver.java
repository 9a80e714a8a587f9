/*
 * Reacts to an unauthorized-answer broadcast. It pulls its collaborators from the root container
 * and reads the HTTP code and message from the intent. It then reports an analytics event and two
 * log entries, and logs the user out with reason UNAUTHORIZED when the code is 401 and the app is
 * not already logged out.
 */
package com.veldevia.dbx.android.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldevia.dbx.android.utils.AuthenticationUtils;
import com.veldevia.dbx_lib.model.DataManager;

import java.util.HashMap;

import unnamed.AnalyticsTracker;
import unnamed.ApiProtocol;
import unnamed.DependencyDefinitions;
import unnamed.AppLogger;

/**
 * Built by the system without arguments, so collaborators come from the root dependency container
 * rather than the constructor. SessionInterceptor sends it each 401 answer.
 */
public class NetworkHttpUnauthorizedReceiver extends BroadcastReceiver
{
    public ApiProtocol sessionService;
    public AnalyticsTracker analyticsTracker;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Resolved here, not at construction: the system may build a manifest receiver before the application's graph.
        sessionService = (ApiProtocol) DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
        analyticsTracker = (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
        // A missing extra gives -1, which never matches 401 below, so no logout follows.
        int httpCode = intent.getIntExtra("http_code", -1);
        String path = intent.getStringExtra("MESSAGE");
        if(path == null) {
            path = "No message data";
        }

        // Kept as "Unknown" when no driver is loaded, so the event always carries a driver_id.
        String driverId = "Unknown";
        if(DataManager.getInstance().getDriver() != null) {
            driverId = String.valueOf(DataManager.getInstance().getDriver().getID());
        }

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("path", path);
        properties.put("source", "receiver");
        properties.put("driver_id", driverId);
        analyticsTracker.trackEventWithProperties("dbx|network|unauthorized", properties);

        AppLogger.logTagged("AppEvent", "{} - received http code {}, url {}", getClass(), httpCode, path);
        // The InternalError is only built and logged, not thrown, so the receiver still reaches
        // the logout check.
        AppLogger.logException(new InternalError(String.format("Received NetworkHttpUnauthorizedReceiver with http code %d, url = %s", httpCode, path)));

        // The isLoggedOut check stops a second logout when the session is already gone.
        if (httpCode == 401 && !AuthenticationUtils.isLoggedOut(context)) {
            AuthenticationUtils.logout(context, AuthenticationUtils.LogoutReason.UNAUTHORIZED);
        }
    }
}
