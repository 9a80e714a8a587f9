/*
 * Routes a launch to auto-login or sign-up, based on login data saved in the "login"
 * SharedPreferences. onCreate first hands any incoming deep-link URI to Braze and drops a
 * duplicate launcher instance. It then stops the rides, heartbeat and upcoming-order foreground
 * services before it reads the driver id, unified id and saved state. Each route starts the next
 * activity and finishes this one.
 */
package com.veldevia.dbx_lib.features

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import com.braze.enums.Channel
import com.braze.ui.BrazeDeeplinkHandler
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.features.login.AutoLoginActivity
import com.veldevia.dbx_lib.features.login.SignUpActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.services.BaseForegroundService
import com.veldevia.dbx_lib.services.RidesService
import com.veldevia.dbx_lib.services.UpcomingOrderService.UpcomingOrderService
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import unnamed.ApiProtocol
import unnamed.RideHailBaseActivity
import unnamed.logInfo

class LauncherActivity : RideHailBaseActivity() {
    private val protocol: ApiProtocol by inject()
    private val preferences: SharedPreferences by inject(named("login"))

    /**
     * A missing key yields NONE's code, so a fresh install takes the NONE branch in onCreate.
     */
    private fun getLoginSavedState() = preferences.getInt(
        "SHARED_PREFERENCES_IS_LOGGED_IN",
        AuthenticationUtils.DriverLoginSavedState.NONE.code
    )

    /**
     * Returns 0 when the id was never stored; onCreate treats only positive ids as a known driver.
     */
    private fun getDriverId() = preferences.getInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 0)
    private fun getDriverUnifiedId() = preferences.getLong("SHARED_PREFERENCES_LOGIN_DRIVER_UNIFIED_ID", 0)

    /**
     * The login session is set up with the login server URL and both ids before AutoLoginActivity
     * starts. finish() then removes this activity from the back stack.
     */
    private fun openAutoLogin(driverId: Int, driverUnifiedId: Long) {
        protocol.initLoginSession(DataManager.getInstance().getServerUrlLogin(), driverId, driverUnifiedId)
        logInfo("opening AutoLoginActivity")
        startActivity(AutoLoginActivity.createIntent(this,driverId))
        finish()
    }

    /**
     * openLoginScreen is true only for the LOGGED_OUT state and false when nothing is saved and no
     * driver id is known.
     */
    private fun openSignUp(openLoginScreen: Boolean) {
        logInfo("opening SignUpActivity, openLoginScreen = $openLoginScreen")
        startActivity(
            SignUpActivity.createIntent(
                this,
                openLoginScreen
            )
        )
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deep-link data is passed to Braze as an in-app-message action before any routing. This
        // runs even for a duplicate instance that finishes just below.
        intent?.data?.let {
            logInfo("New Uri $it")
            BrazeDeeplinkHandler.getInstance().gotoUri(this,BrazeDeeplinkHandler.getInstance().createUriActionFromUri(it, null, false, Channel.INAPP_MESSAGE))
        }
        logInfo("onCreate")

        // Check if we're running on multiple instances
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            // isTaskRoot is false when this MAIN/LAUNCHER launch sits above other activities in an
            // existing task, so only the new copy is closed.
            finish()
            return;
        }

        // Stop ride services before login
        BaseForegroundService.stopForegroundService(this, RidesService::class.java)
        BaseForegroundService.stopForegroundService(this, HeartBeatService::class.java)
        BaseForegroundService.stopForegroundService(this, UpcomingOrderService::class.java)

        // Obtain the session driver's parameters
        val driverId = getDriverId()
        val driverUnifiedId = getDriverUnifiedId()
        // The when below compares loginState with the NONE, LOGGED_OUT and LOGGED_IN codes; a
        // value matching none of them opens no screen.
        val loginState = getLoginSavedState()
        // run the sequence of operations based on session parameters
        when{
            // Nothing is known about the state
            loginState == AuthenticationUtils.DriverLoginSavedState.NONE.code -> {
                // Example: state NONE with driverId 42 goes to auto-login, while driverId 0 (key
                // missing) goes to sign-up with openLoginScreen false.
                if (driverId > 0){
                    openAutoLogin(driverId, driverUnifiedId)
                } else {
                    openSignUp(false)
                }
            }

            // Session is closed
            loginState == AuthenticationUtils.DriverLoginSavedState.LOGGED_OUT.code -> {
                openSignUp(true)
            }

            // Session is open
            loginState == AuthenticationUtils.DriverLoginSavedState.LOGGED_IN.code -> {
                // run auto-login
                openAutoLogin(driverId, driverUnifiedId)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            logInfo("createIntent")
            val intent = Intent(context, LauncherActivity::class.java)
            // CLEAR_TASK together with NEW_TASK clears the target task, so the launcher becomes
            // the only activity in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Returns the same intent as createIntent, with the same flags.
         */
        @JvmStatic
        fun createLauncherIntent(context: Context): Intent = createIntent(context)
    }
}
