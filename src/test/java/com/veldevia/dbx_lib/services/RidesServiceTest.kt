/*
 * Robolectric tests that drive the rides service for a logged-in driver. A test either sets the
 * startup's results by hand with startedUp and builds the service itself, or runs the whole
 * logged-in start through the session. It then checks what the service starts, shows, schedules or
 * sends to the session's backend. Work finishes on other threads, so the await helpers alternate
 * between running the main looper and sleeping until a condition holds, and assert when it never
 * does. JUnit makes a new instance for each test, so each test gets its own session, and tearDown
 * stops it afterwards.
 */
package com.veldevia.dbx_lib.services

import android.Manifest
import android.os.Looper
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService
import unnamed.RideDataStorageRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.notifications.AlarmNotificationReceiver
import android.content.Intent
import backend.ServicePaths
import com.veldevia.dbx_lib.logs.upload.DriverLogUploadService
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import android.location.Location
import android.location.LocationManager
import backend.MainScreenPaths
import backend.RidePaths
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx_lib.services.UpcomingOrderService.UpcomingOrderService
import java.time.Duration
import android.view.View
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.Order
import org.junit.Assert.assertNull
import unnamed.ApiProtocol
import java.util.Date
import android.app.NotificationManager
import android.app.AlarmManager
import android.os.SystemClock

/** The ride engine of a logged-in driver. */
@RunWith(RobolectricTestRunner::class)
class RidesServiceTest {
    /**
     * Building the session signs in on the backend and saves a logged-in state with driver ID 1,
     * which is the ID startedUp gives its driver.
     */
    private val session = DriverSession()

    /** Where the startup sequence leaves the app, for the service built without the program's start. */
    private fun startedUp() {
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        // Without this flag, and without the settings and driver set above, the service would not
        // find the state that the startup normally leaves.
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    /**
     * stop drains pending main-thread work, destroys every rides service built through
     * session.ridesService, and stops the backend, so nothing leaks into the next test.
     */
    @After
    fun tearDown() = session.stop()

    @Test
    fun mainScreenStartsTheRideEngineInTheForeground() {
        startedUp()
        val locations = shadowOf(session.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The binding is registered before the main screen is built, so that the screen's bind
        // call receives this service's binder.
        session.bindRidesService()
        Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup()
        // Running posted work lets the screen's startService call be recorded before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // Each nextStartedService call removes one recorded intent until null is returned; first
        // throws if none of them is for the rides service.
        val started = generateSequence { shadowOf(session.app).nextStartedService }
            .first { it.component!!.className == RidesService::class.java.name }
        // The recorded intent goes through onStartCommand with flags 0 and start ID 1, which is
        // where the foreground notification must be posted.
        val service = session.ridesService(started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun goesBusyAndFreeThroughTheOrdersStateMachine() {
        startedUp()
        val service = session.ridesService().create().startCommand(0, 1).get()
        // Its heartbeat service goes along with it.
        assertEquals(HeartBeatService::class.java.name, shadowOf(session.app).nextStartedService.component!!.className)
        val rides = GlobalContext.get().get<RideDataStorageRepository>()

        // The status changes through the orders state machine rather than at once, so awaitStatus
        // polls the repository instead of asserting straight away.
        service.setDriverBusy()
        awaitStatus(rides, Driver.DriverStatus.Busy)
        service.setDriverFree()
        awaitStatus(rides, Driver.DriverStatus.Free)
    }

    @Test
    fun serverAskingForTheLogsInItsNoticesGetsThemUploaded() {
        session.startMainScreen()
        // Earlier starts are cleared, so only services started after the log request are searched
        // below.
        shadowOf(session.app).clearStartedServices()
        session.backend.part(ServicePaths::class.java).askForLogs("+972500000001")

        // The rides service's notices poll tells it; it starts the upload, which the system runs.
        var upload: Intent? = null
        // Draining the queue removes the intents it reads, so once found the upload intent is kept
        // through the elvis operator rather than searched for again.
        awaitTrue {
            upload = upload ?: generateSequence { shadowOf(session.app).nextStartedService }
                .firstOrNull { it.component!!.className == DriverLogUploadService::class.java.name }
            upload != null
        }
        // onHandleIntent is called directly with the recorded intent, so the upload runs on the
        // test thread before the assertion.
        Robolectric.buildService(DriverLogUploadService::class.java, upload).create().get().onHandleIntent(upload)
        assertTrue(session.backend.part(ServicePaths::class.java).uploadedLogs("+972500000001").isNotEmpty())
    }

    @Test
    fun foregroundNotificationOpensTheMainScreenAndOffersSwitchOff() {
        startedUp()
        val service = session.ridesService().create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // actions[0] is the notification's first action; indexing it fails if the notification has
        // no actions.
        val switchOff = shadowOf(notification.actions[0].actionIntent).savedIntent
        assertEquals(AlarmNotificationReceiver::class.java.name, switchOff.component!!.className)
        assertEquals(AlarmNotificationReceiver.logoutAction, switchOff.action)

        // The sign-out alarm (no action) stops the services.
        val stopped = { generateSequence { shadowOf(session.app).nextStoppedService }.map { it.component!!.className }.toList() }
        // The first call drains stops recorded earlier, so the second call sees only the stops the
        // receiver causes.
        stopped()
        // This intent has no action, unlike the logoutAction intent on the notification button.
        AlarmNotificationReceiver().onReceive(session.app, Intent(session.app, AlarmNotificationReceiver::class.java))
        assertTrue(stopped().contains(RidesService::class.java.name))
    }

    @Test
    fun heartBeatSendsTheDriversLocation() {
        session.startMainScreen()
        // The heart-beat service the rides service starts, as the system creates it.
        val heartBeat = generateSequence { shadowOf(session.app).nextStartedService }
            .first { it.component!!.className == HeartBeatService::class.java.name }
        // Only a service that is created and started begins listening for fixes, so the recorded
        // intent is run through both steps.
        Robolectric.buildService(HeartBeatService::class.java, heartBeat).create().startCommand(0, 1)

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.0853; longitude = 34.7818; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val beats = session.backend.part(MainScreenPaths::class.java)
        // The elvis operator binds tighter than the comparison, so a missing beat or a missing
        // locations array counts as 0 and the wait goes on.
        awaitTrue { beats.lastBeat("+972500000001")?.getAsJsonArray("locations")?.size() ?: 0 > 0 }
        val sent = beats.lastBeat("+972500000001")!!.getAsJsonArray("locations")[0].asJsonObject
        // A tolerance of 1e-6 degrees allows for the value passing through JSON as a double.
        assertEquals(32.0853, sent["lat"].asDouble, 1e-6)
        assertEquals(34.7818, sent["lng"].asDouble, 1e-6)
    }

    @Test
    fun heartBeatSendsTheLocationOfADriverInBuenosAires() {
        session.startMainScreen()
        // The heartbeat must be running before the fix is simulated, otherwise no listener
        // receives it.
        session.startHeartBeat()

        // South of the equator and west of Greenwich: latitude and longitude both negative.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -34.6037; longitude = -58.3816; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val beats = session.backend.part(MainScreenPaths::class.java)
        // lastFix stays null until a beat that carries a fix has arrived.
        awaitTrue { beats.lastFix("+972500000001") != null }
        val sent = beats.lastFix("+972500000001")!!
        assertEquals(-34.6037, sent["lat"].asDouble, 1e-6)
        assertEquals(-58.3816, sent["lng"].asDouble, 1e-6)
    }

    @Test
    fun upcomingOrderOfferedDuringARideTakesOverWhenTheRideEnds() {
        // The driver's ride on its way, as the rides service takes it up from its poll of the active order.
        val api = GlobalContext.get().get<ApiProtocol>()
        // The order is accepted and set to driving on the backend before the main screen starts,
        // so the service's poll finds it active.
        assertTrue(api.acceptOrder(501, 0, Date(), 1200, false).ok())
        assertTrue(api.changeOrderStatus(501, "driving", null).ok())
        val machine = (session.startMainScreen().get().rideService as RidesService).ordersStateMachine
        // The states are compared by reference to the machine's own drivingState object.
        awaitTrue { machine.currentState == machine.drivingState }

        // The driving state starts the upcoming-order service, which polls for the next order the dispatch offers.
        var started: Intent? = null
        awaitTrue {
            started = started ?: generateSequence { shadowOf(session.app).nextStartedService }
                .firstOrNull { it.component!!.className == UpcomingOrderService::class.java.name }
            started != null
        }
        // The upcoming-order service is started here because Robolectric records the start but
        // runs no service on its own.
        Robolectric.buildService(UpcomingOrderService::class.java, started).create().startCommand(0, 1)
        session.backend.part(MainScreenPaths::class.java).offerUpcoming("+972500000001", 502, 30)
        val opened = mutableListOf<Intent>()
        // Only OfferActivity intents whose order type extra marks an upcoming order count, so
        // other screens that were started are ignored.
        val isOffer = { it: Intent -> it.getStringExtra(OfferActivity.ORDER_TYPE_EXTRA) == OfferActivity.ORDER_TYPE_UPCOMING_EXTRA }
        awaitTrue {
            // Every started activity is collected across the rounds, because each drain removes
            // the entries it reads.
            generateSequence { shadowOf(session.app).nextStartedActivity }.toCollection(opened)
            opened.any(isOffer)
        }
        // The offer screen is set up from the first matching intent, and its accept button is
        // clicked.
        val offer = Robolectric.buildActivity(OfferActivity::class.java, opened.first(isOffer)).setup().get()
        offer.findViewById<View>(R.id.btn_accept).performClick()
        val rides = GlobalContext.get().get<RideDataStorageRepository>()
        awaitTrue { rides.getUpcomingRideStatus()?.order?.status == Order.OrderStatus.Confirmed }

        // The ride ends and is paid in cash: the confirmed upcoming order becomes the driver's ride.
        machine.endRideClicked()
        awaitTrue { machine.currentState == machine.paymentState }
        // The clock now stands, so no poll of the ending ride's order starts; the ones under way land first.
        awaitReal(500) { false }
        machine.cashPaymentClicked(20.0)
        // awaitReal returns silently when it times out, so the assertions below are what report a
        // failure.
        awaitReal { rides.rideStatus.order?.id == 502 }
        assertEquals(502, rides.rideStatus.order?.id)
        assertEquals(Driver.DriverStatus.InOrder, rides.rideStatus.driverStatus)
        assertNull(rides.getUpcomingRideStatus())
        // The charge reached the server, which completed the ride.
        val orders = session.backend.part(RidePaths::class.java)
        awaitReal { orders.order(501)["status"].asString == "completed" }
        assertEquals("completed", orders.order(501)["status"].asString)
    }

    @Test
    fun signsOutWhenTheAppStaysInTheBackgroundPastItsDelay() {
        val main = session.startMainScreen()
        val alarms = shadowOf(session.app.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(session.app.getSystemService(NotificationManager::class.java))

        // The driver leaves the app: its sign-out alarm is set for the settings' delay (30 minutes when they set none).
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val alarm = alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.component?.className == AlarmNotificationReceiver::class.java.name }
        // The alarm is expected 1,800,000 ms after now; the clock already moved 1 s after the
        // alarm was set, so the 2000 ms tolerance covers that gap.
        val due = SystemClock.elapsedRealtime() + Duration.ofMinutes(30).toMillis()
        assertEquals(due.toDouble(), alarm.triggerAtMs.toDouble(), 2000.0)

        // The system fires it when its time comes: the driver is signed out and the services stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(session.app.getString(R.string.notifications_auto_sign_out_message),
            shadowOf(notifications.getNotification(104)).contentText)
        // any keeps draining stopped services until it finds the rides service.
        assertTrue(generateSequence { shadowOf(session.app).nextStoppedService }.any { it.component!!.className == RidesService::class.java.name })
    }

    /** Runs the main looper, the clock standing, until [done] or [millis] have passed. */
    private fun awaitReal(millis: Long = 5_000, done: () -> Boolean) {
        // The deadline uses the wall clock, because idle() never moves the Robolectric clock.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The 20 ms sleep gives other threads time to post work to the looper.
            Thread.sleep(20)
        }
    }

    /** Lets the clock run (the services' handler threads wait on it) until [done]. */
    private fun awaitTrue(done: () -> Boolean) {
        // At most 50 rounds: about 50 s on the Robolectric clock and about 5 s of real time.
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(100)
        }
        // Reached only after all rounds fail, so the assertion reports the timeout.
        assertTrue(done())
    }

    private fun awaitStatus(rides: RideDataStorageRepository, status: Driver.DriverStatus) {
        // This is 50 rounds of idle() without moving the clock, about 5 s in real time.
        // assertEquals then reports the expected status against the actual one.
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rides.rideStatus.driverStatus == status) return
            Thread.sleep(100)
        }
        assertEquals(status, rides.rideStatus.driverStatus)
    }
}
