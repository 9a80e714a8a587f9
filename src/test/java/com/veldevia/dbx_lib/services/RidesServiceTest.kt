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
import com.veldevia.dbx_lib.model.Notices
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import android.location.Location
import android.location.LocationManager
import backend.MainScreenPaths
import com.google.gson.Gson
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx_lib.services.UpcomingOrderService.UpcomingOrderService
import java.time.Duration
import org.robolectric.shadows.ShadowSettings

/** The ride engine of a logged-in driver. */
@RunWith(RobolectricTestRunner::class)
class RidesServiceTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun mainScreenStartsTheRideEngineInTheForeground() {
        val locations = shadowOf(session.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        session.bindRidesService()
        Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val started = generateSequence { shadowOf(session.app).nextStartedService }
            .first { it.component!!.className == RidesService::class.java.name }
        val service = session.ridesService(started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun goesBusyAndFreeThroughTheOrdersStateMachine() {
        val service = session.ridesService().create().startCommand(0, 1).get()
        // Its heartbeat service goes along with it.
        assertEquals(HeartBeatService::class.java.name, shadowOf(session.app).nextStartedService.component!!.className)
        val rides = GlobalContext.get().get<RideDataStorageRepository>()

        service.setDriverBusy()
        awaitStatus(rides, Driver.DriverStatus.Busy)
        service.setDriverFree()
        awaitStatus(rides, Driver.DriverStatus.Free)
    }

    @Test
    fun noticeAskingForLogsUploadsThem() {
        val service = session.ridesService().create().startCommand(0, 1).get()
        shadowOf(session.app).clearStartedServices()
        service.handleNotices(Notices().apply { isUploadLogFile = true })

        var upload: Intent? = null
        for (i in 1..50) {
            upload = generateSequence { shadowOf(session.app).nextStartedService }
                .firstOrNull { it.component!!.className == DriverLogUploadService::class.java.name }
            if (upload != null) break
            Thread.sleep(100)
        }
        assertNotNull(upload)
        Robolectric.buildService(DriverLogUploadService::class.java, upload).create().get().onHandleIntent(upload)
        assertTrue(session.backend.part(ServicePaths::class.java).uploadedLogBytes("+972500000001") > 0)
    }

    @Test
    fun foregroundNotificationOpensTheMainScreenAndOffersSwitchOff() {
        val service = session.ridesService().create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val switchOff = shadowOf(notification.actions[0].actionIntent).savedIntent
        assertEquals(AlarmNotificationReceiver::class.java.name, switchOff.component!!.className)
        assertEquals(AlarmNotificationReceiver.logoutAction, switchOff.action)

        // The sign-out alarm (no action) stops the services.
        val stopped = { generateSequence { shadowOf(session.app).nextStoppedService }.map { it.component!!.className }.toList() }
        stopped()
        AlarmNotificationReceiver().onReceive(session.app, Intent(session.app, AlarmNotificationReceiver::class.java))
        assertTrue(stopped().contains(RidesService::class.java.name))
    }

    @Test
    fun heartBeatSendsTheDriversLocation() {
        DataManager.getInstance().setSystemSetting(
            Gson().fromJson("""{"location_service":{"env":"prod","interval_sec":1}}""", SystemSettings::class.java))
        session.ridesService().create().startCommand(0, 1)
        val heartBeat = shadowOf(session.app).nextStartedService
        Robolectric.buildService(HeartBeatService::class.java, heartBeat).create().startCommand(0, 1)

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.0853; longitude = 34.7818; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val beats = session.backend.part(MainScreenPaths::class.java)
        awaitTrue { beats.lastBeat("+972500000001")?.getAsJsonArray("locations")?.size() ?: 0 > 0 }
        val sent = beats.lastBeat("+972500000001")!!.getAsJsonArray("locations")[0].asJsonObject
        assertEquals(32.0853, sent["lat"].asDouble, 1e-6)
        assertEquals(34.7818, sent["lng"].asDouble, 1e-6)
    }

    @Test
    fun upcomingOrderOfferedByDispatchOpensTheOfferScreen() {
        DataManager.getInstance().setSystemSetting(
            Gson().fromJson("""{"intervals":{"orders_polling_interval":1}}""", SystemSettings::class.java))
        ShadowSettings.setCanDrawOverlays(true)
        session.backend.part(MainScreenPaths::class.java).offerUpcoming("+972500000001", 77, 30)
        // As OrdersStateMachine starts it once the ride is driving.
        Robolectric.buildService(UpcomingOrderService::class.java, UpcomingOrderService.createIntent(session.app))
            .create().startCommand(0, 1)

        val opened = mutableListOf<Intent>()
        awaitTrue {
            generateSequence { shadowOf(session.app).nextStartedActivity }.toCollection(opened)
            opened.any { it.getStringExtra(OfferActivity.ORDER_TYPE_EXTRA) == OfferActivity.ORDER_TYPE_UPCOMING_EXTRA }
        }
        val offer = opened.first { it.getStringExtra(OfferActivity.ORDER_TYPE_EXTRA) == OfferActivity.ORDER_TYPE_UPCOMING_EXTRA }
        assertEquals(OfferActivity::class.java.name, offer.component!!.className)
        assertEquals(77, GlobalContext.get().get<RideDataStorageRepository>().getUpcomingRideStatus()!!.order.id)
    }

    /** Lets the clock run (the services' handler threads wait on it) until [done]. */
    private fun awaitTrue(done: () -> Boolean) {
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(100)
        }
        assertTrue(done())
    }

    private fun awaitStatus(rides: RideDataStorageRepository, status: Driver.DriverStatus) {
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rides.rideStatus.driverStatus == status) return
            Thread.sleep(100)
        }
        assertEquals(status, rides.rideStatus.driverStatus)
    }
}
