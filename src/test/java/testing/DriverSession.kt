package testing

import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx_lib.model.Environment
import org.koin.core.context.GlobalContext
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import com.veldevia.dbx_lib.model.DataManager
import unnamed.AccessTokenProvider
import unnamed.ApiProtocol
import android.content.ComponentName
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.veldevia.dbx_lib.services.RidesService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import android.net.Uri
import com.braze.Braze
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A driver logged in as the login screens leave one: the backend stand-in running, the app pointed at it through its
 * custom-server setting, the tokens in the app's AccessTokenProvider and the session saved as LOGGED_IN.
 * Call stop() when done.
 */
class DriverSession(phone: String = "+972500000001") {
    val app: GetTaxiDriverBoxApp = ApplicationProvider.getApplicationContext()
    val backend: BackendStandIn = BackendStandIn.start()

    init {
        // A new process: no startup step has completed yet (the record is process-wide).
        StartupFlowManager.instance.reset()
        // This test's app gets its own LocalBroadcastManager: the library keeps one per process, holding the
        // receivers of earlier tests' screens, which would go on answering this test's broadcasts.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // Compose's main dispatcher is one per process; Robolectric wiped the message and frame callback it had
        // scheduled when an earlier test ended, but its "scheduled" flags stayed set, so no screen would recompose
        // again. Clear them and schedule anew (what it had queued then runs).
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
            AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(compose, false) }
        compose.dispatch(EmptyCoroutineContext, Runnable {})
        app.getSharedPreferences(Environment.DRIVER_BOX_SERVER_PREFS, 0).edit()
            .putString(Environment.SERVER_NAME, "CUSTOM").putString(Environment.SERVER_URL, backend.url()).commit()
        val tokens = backend.signIn(phone)
        GlobalContext.get().get<AccessTokenProvider>().setData(
            tokens["access_token"].asString, tokens["expires_in"].asLong, tokens["refresh_token"].asString)
        app.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", 0).edit()
            .putInt("SHARED_PREFERENCES_IS_LOGGED_IN", DriverLoginSavedState.LOGGED_IN.code)
            .putInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 1).commit()
        // As LauncherActivity does for a saved session.
        GlobalContext.get().get<ApiProtocol>().initLoginSession(DataManager.getInstance().getServerUrlLogin(), 1, 1001)
        // The app's Braze SDK posts to this stand-in's BrazePaths, through the SDK's own endpoint setting. The SDK is one
        // per process: stop() disables it (its data and queued requests go); enabled again here, the startup configures it.
        val standIn = Uri.parse(backend.url())
        Braze.setEndpointProvider { it.buildUpon().scheme(standIn.scheme).encodedAuthority(standIn.encodedAuthority).build() }
        Braze.enableSdk(app)
        for (i in 0 until 200) if (Braze.isDisabled) Thread.sleep(10)
    }

    /**
     * The rides service as the system creates it when a screen binds to it: a screen that binds (the main screen) gets
     * its binder. Call once the driver's settings are in place (the service reads them when created).
     */
    fun bindRidesService(): RidesService = ridesService().create().get().also {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RidesService::class.java), it.onBind(Intent(app, RidesService::class.java)))
    }

    private val ridesServices = mutableListOf<ServiceController<RidesService>>()

    /** The rides service, as the system builds it; stop() destroys it, so its threads don't outlive the test. */
    fun ridesService(intent: Intent? = null): ServiceController<RidesService> =
        Robolectric.buildService(RidesService::class.java, intent).also { ridesServices += it }

    fun stop() {
        // Answers still on their way run here, in this test's app, not in the next test's start:
        // the main thread is run until nothing has reached it for 150 ms (2 s at most).
        val main = shadowOf(android.os.Looper.getMainLooper())
        var quiet = 0
        for (i in 0 until 80) {
            Thread.sleep(25)
            if (main.isIdle) quiet++ else { main.idle(); quiet = 0 }
            if (quiet == 6) break
        }
        ridesServices.forEach { runCatching { it.destroy() } }
        Braze.disableSdk(app)
        backend.stop()
    }
}
