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
import android.Manifest
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx_lib.features.LauncherActivity
import com.veldevia.dbx_lib.features.login.AutoLoginActivity
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.android.controller.ActivityController
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import backend.MainScreenPaths
import backend.AccountPaths
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService
import java.time.Duration
import org.junit.Assert.assertTrue
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.InitializationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage

/**
 * A driver logged in as the login screens leave one: the backend stand-in running, the app pointed at it through its
 * custom-server setting, the tokens in the app's AccessTokenProvider and the session saved as LOGGED_IN.
 * Call stop() when done.
 */
class DriverSession(val phone: String = "+972500000001") {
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

    /**
     * README's logged-in start: the launcher finds the saved session, AutoLogin syncs with the stand-in and hands over
     * to the main screen, which starts and binds the rides service (built here as the system builds it). The phone is
     * online, its location on (GPS and network), and has granted location and drawing over other apps, as a driver's has.
     */
    fun startMainScreen(): ActivityController<MainActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        ShadowSettings.setCanDrawOverlays(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // A screen that unbinds isn't told the service disconnected (Robolectric tells it by default; the main screen
        // then restarts the app).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // Its download manager, a system app Robolectric's phone lacks.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        // The process lifecycle (the app's foreground and background), which androidx.startup's provider starts with
        // the process: Robolectric starts no providers, and the lifecycle is one per JVM, so later starts attach it.
        runCatching { ProcessLifecycleInitializer().create(app) }
            .onFailure { Robolectric.setupContentProvider(InitializationProvider::class.java) }
        processLifecycle = true
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val autoLogin = Robolectric.buildActivity(AutoLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val main = awaitStarted(MainActivity::class.java)
        bindRidesService()
        return Robolectric.buildActivity(MainActivity::class.java, main).setup().also {
            // The screens on the way are covered by the main screen, and ended where they finished.
            listOf(launcher, autoLogin).forEach { screen -> screen.pause().stop(); if (screen.get().isFinishing) screen.destroy() }
        }
    }

    /** The heart-beat the main screen started, as the system runs it: it tells the stand-in the driver's fixes. */
    fun startHeartBeat() {
        val heartBeat = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component!!.className == HeartBeatService::class.java.name }
        Robolectric.buildService(HeartBeatService::class.java, heartBeat).create().startCommand(0, 1)
    }

    /** The driver's phone at this latitude, on the stand-in's pickups' meridian, until his heart-beat has told the stand-in. */
    fun standAt(latitude: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; longitude = 34.7818
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        fun told() = backend.part(MainScreenPaths::class.java).lastFix(phone)?.get("lat")?.asDouble == latitude
        for (i in 0 until 30) if (!told()) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(100) }
        assertTrue(told())
    }

    /** The region offers auto-accept; the driver has it on, within 3 km of the pickup (his offer settings). */
    fun autoAcceptWithin3Km() {
        backend.part(AccountPaths::class.java).setFeature("auto_accept_offer_for_driver", true)
        app.getSharedPreferences("driver_shared_prefs", 0).edit()
            .putBoolean("auto_accept_enabled", true).putInt("auto_accept_distance_index", 2).commit()
    }

    /** The seconds left to the arrival an accept promised, once the main screen shows its counter (it ticks each second). */
    fun promisedSecondsLeft(main: MainActivity): Int {
        waitFor("the promised arrival") {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            main.window.decorView.shownTexts().containsAll(listOf(main.getString(R.string.promised_arrival), "${main.timeCounterText.text}")) }
        return main.timeCounterText.text.split(":").let { it[0].toInt() * 60 + it[1].toInt() }
    }

    /**
     * The next screen of this class the app starts (within 20 s: answers come off the main thread), skipping others. The
     * system opens it a moment later (300 ms here): what the app's threads send meanwhile lands first.
     */
    fun awaitStarted(screen: Class<*>): Intent {
        repeat(400) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.let {
                repeat(15) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
                return it
            }
            Thread.sleep(50)
        }
        throw AssertionError("${screen.simpleName} not started")
    }

    private val ridesServices = mutableListOf<ServiceController<RidesService>>()
    private var processLifecycle = false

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
        if (processLifecycle) {
            // The screens still shown stop, as when the process ends, so the process lifecycle ends stopped too.
            val screens = ActivityLifecycleMonitorRegistry.getInstance()
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            val resumed = screens.getActivitiesInStage(Stage.RESUMED).toList()
            resumed.forEach { runCatching { instrumentation.callActivityOnPause(it) } }
            (resumed + screens.getActivitiesInStage(Stage.PAUSED) + screens.getActivitiesInStage(Stage.STARTED)).distinct()
                .forEach { runCatching { instrumentation.callActivityOnStop(it) } }
            main.idleFor(java.time.Duration.ofSeconds(1))
        }
        ridesServices.forEach { runCatching { it.destroy() } }
        Braze.disableSdk(app)
        backend.stop()
    }
}
