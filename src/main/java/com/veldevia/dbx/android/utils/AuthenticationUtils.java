/*
 * Keeps the driver's login state in a private SharedPreferences file and performs logout. logout
 * checks and writes the logged-out state under a class-wide lock. It then stops the token provider
 * and the application, reports the reason to analytics and opens the launcher screen. Login state
 * and logout reason are stored as the integer codes of the two nested enums. isLoggedOut reads
 * that code back.
 */
package com.veldevia.dbx.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx_lib.features.LauncherActivity;

import unnamed.AccessTokenProvider;
import unnamed.AnalyticsTracker;
import unnamed.DependencyDefinitions;
import unnamed.AppLogger;

public class AuthenticationUtils {

    /**
     * Login-state codes stored under the logged-in key; NONE (-1) is the fallback when no value
     * has been saved yet.
     */
    public enum DriverLoginSavedState {
        NONE(-1),
        LOGGED_IN(1),
        LOGGED_OUT(2);

        public int code;

        DriverLoginSavedState(int code) {
            this.code = code;
        }

        /**
         * Returns a new array in declaration order on each call.
         */
        public static DriverLoginSavedState[] allValues() {
            return new DriverLoginSavedState[]{NONE, LOGGED_IN, LOGGED_OUT};
        }

        public static int codeOf(DriverLoginSavedState state) {
            return state.getCode();
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Logout causes, each with a distinct code from 0 to 9 that saveLoggedOutState stores; NONE
     * uses -1.
     */
    public enum LogoutReason {
        NONE(-1),
        DRIVER_REQUESTED(0),
        BLOCKED(1),
        UNAUTHORIZED(2),
        MALICIOUS_APPS(3),
        MOCK_LOCATIONS_IN_RIDE(4),
        BROKEN_SSL(5),
        AUTH_TOKEN_REFRESH_FAILED(6),
        AUTH_METHOD_CHANGED(7),
        AUTH_ROLLBACK(8),
        AUTH_FAILED_TO_READ_TOKENS_FROM_DISK(9);

        public int code;

        LogoutReason(int code) {
            this.code = code;
        }

        public static LogoutReason[] allValues() {
            return new LogoutReason[]{NONE,
                    DRIVER_REQUESTED,
                    BLOCKED,
                    UNAUTHORIZED,
                    MALICIOUS_APPS,
                    MOCK_LOCATIONS_IN_RIDE,
                    BROKEN_SSL,
                    AUTH_TOKEN_REFRESH_FAILED,
                    AUTH_METHOD_CHANGED,
                    AUTH_ROLLBACK,
                    AUTH_FAILED_TO_READ_TOKENS_FROM_DISK
            };
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The logged-out state is saved before anything is torn down, so isLoggedOut reports true from
     * this point on; a logout that finds it saved already (another began at the same time, e.g. a
     * refused refresh and a 401) does nothing more. Analytics are flushed before the launcher is
     * started.
     */
    public static void logout(Context context, LogoutReason reason) {
        AppLogger.log("LOGGING OUT with reason: {}", reason);

        // The lock makes the check and the write one step within the process. A second caller then
        // sees LOGGED_OUT, because apply() updates the in-memory preferences at once, before the
        // disk write.
        synchronized (AuthenticationUtils.class) {
            if (isLoggedOut(context)) {
                return;
            }
            saveLoggedOutState(context, reason);
        }

        // Either dependency may fail to resolve; a null result skips that step rather than
        // stopping the logout.
        AccessTokenProvider accessTokenProvider = DependencyDefinitions.resolveFromRoot(AccessTokenProvider.class);
        if (accessTokenProvider != null) {
            accessTokenProvider.stopRevoke(true);
        }
        // The cast requires the application object to be a GetTaxiDriverBoxApp; any other type
        // throws ClassCastException here.
        GetTaxiDriverBoxApp app = (GetTaxiDriverBoxApp) context.getApplicationContext();
        app.stopApplication();

        AnalyticsTracker analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
        if (analyticsTracker != null) {
            // The enum name is sent in lower case, e.g. BROKEN_SSL becomes "broken_ssl".
            analyticsTracker.trackLogoutReason(reason.toString().toLowerCase());
            analyticsTracker.flush();
        }

        Intent launchIntent = LauncherActivity.createIntent(context);
        context.startActivity(launchIntent);
    }

    /**
     * Clears the phone-verified flag and stores LOGGED_OUT (code 2) with the reason's code in a
     * single edit.
     */
    public static void saveLoggedOutState(Context context, AuthenticationUtils.LogoutReason reason) {
        context.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("SHARED_PREFERENCES_IS_PHONE_VERIFIED", false)
                .putInt("SHARED_PREFERENCES_IS_LOGGED_IN", DriverLoginSavedState.LOGGED_OUT.getCode())
                .putInt("SHARED_PREFERENCES_LOGOUT_REASON", reason.getCode())
                .apply();
    }

    /**
     * True only when the stored code is 2; a missing key reads as -1 and LOGGED_IN as 1, so both
     * give false. The boxed result is never null.
     */
    public static Boolean isLoggedOut(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SHARED_PREFERENCES_LOGIN_NAME",
                Context.MODE_PRIVATE);
        return prefs.getInt(
                "SHARED_PREFERENCES_IS_LOGGED_IN",
                DriverLoginSavedState.codeOf(DriverLoginSavedState.NONE)
        ) == DriverLoginSavedState.codeOf(DriverLoginSavedState.LOGGED_OUT);
    }

}
