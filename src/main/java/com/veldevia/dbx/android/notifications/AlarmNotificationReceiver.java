/*
 * Ends the driver's session when an alarm broadcast arrives. On each receive it resolves the
 * notifier, analytics tracker and location tracker from the root dependency graph, then branches
 * on the intent action. The logout action shows the logout-from-service notification and exits the
 * app. Any other action shows the plain logout notification and records an auto sign-out event.
 * Both paths end by stopping the application.
 */
package com.veldevia.dbx.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.notifications.NotificationsType;

import unnamed.AnalyticsTracker;
import unnamed.DependencyDefinitions;
import unnamed.DriverNotifier;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    public static String logoutAction = "ALARM_LOGOUT_FROM_SERVICE_NOTIFICATION";
    public DriverNotifier notificationSender;
    public AnalyticsTracker analyticsTracker;
    public ILocationTracker locationTracker;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resolved here, not at construction: the system may build a manifest receiver before the application's graph.
        notificationSender = DependencyDefinitions.resolveFromRoot(DriverNotifier.class);
        analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
        locationTracker = DependencyDefinitions.resolveFromRoot(ILocationTracker.class);
        // equals is called on the constant, so a null action raises no exception and takes the
        // auto sign-out branch.
        if (logoutAction.equals(intent.getAction())) {
            notificationSender.showNotification(NotificationsType.NotificationsTypes.LOG_OUT_FROM_SERVICE_NOTIFICATION, null);
            ((GetTaxiDriverBoxApp) context.getApplicationContext()).stopApplication();

            ((GetTaxiDriverBoxApp) context.getApplicationContext()).exitApp();
        } else {
            notificationSender.showNotification(NotificationsType.NotificationsTypes.LOG_OUT, "");
            analyticsTracker.trackSimpleEvent("Auto sign out");
        }

        ((GetTaxiDriverBoxApp) context.getApplicationContext()).stopApplication();
    }

}
