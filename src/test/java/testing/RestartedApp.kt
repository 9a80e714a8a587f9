package testing

import backend.BackendStandIn
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import com.veldevia.dbx_lib.model.Environment
import unnamed.TokenState
import unnamed.TokenStorage

/**
 * The app's process as the phone starts it again (a test names it in `@Config(application = ...)`): the stand-in
 * runs, and before GetTaxiDriverBoxApp starts, the app's storage holds only what the app keeps on disk: the server
 * setting pointing at the stand-in and, for [session] "logged-in", what a login of [PHONE] left (the login
 * preferences and the tokens TokenStorage saved); "ended" the same, of a session the stand-in has ended since;
 * "logged-out" a session the driver ended; "fresh" nothing more.
 */
open class RestartedApp : GetTaxiDriverBoxApp() {
    open val session = "logged-in"
    lateinit var backend: BackendStandIn

    override fun onCreate() {
        // A new process: no startup step has completed yet (the record is process-wide).
        StartupFlowManager.instance.reset()
        backend = BackendStandIn.start()
        getSharedPreferences(Environment.DRIVER_BOX_SERVER_PREFS, 0).edit()
            .putString(Environment.SERVER_NAME, "CUSTOM").putString(Environment.SERVER_URL, backend.url()).commit()
        val login = getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", 0)
        when (session) {
            "logged-in", "ended" -> {
                login.edit().putInt("SHARED_PREFERENCES_IS_LOGGED_IN", DriverLoginSavedState.LOGGED_IN.code)
                    .putInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 1).putLong("SHARED_PREFERENCES_LOGIN_DRIVER_UNIFIED_ID", 1001)
                    .putString("SHARED_PREFERENCES_SERVER_URL", backend.url()).commit()
                val tokens = backend.signIn(PHONE)
                val expiresIn = tokens["expires_in"].asLong
                // "ended": the session has since ended elsewhere, and the saved access token has run out.
                val created = System.currentTimeMillis() - if (session == "ended") expiresIn * 1000 else 0
                TokenStorage(login).apply {
                    saveTokenState(TokenState(tokens["access_token"].asString, expiresIn, created))
                    saveRefreshToken(tokens["refresh_token"].asString)
                }
                if (session == "ended") backend.endSession(PHONE)
            }
            "logged-out" -> login.edit().putInt("SHARED_PREFERENCES_IS_LOGGED_IN", DriverLoginSavedState.LOGGED_OUT.code).commit()
        }
        super.onCreate()
    }

    companion object {
        const val PHONE = "+972500000001"
    }
}
