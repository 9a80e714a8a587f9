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
import com.veldevia.dbx.android.notifications.AlarmNotificationReceiver
import android.content.Intent
import backend.ServicePaths
import com.veldevia.dbx_lib.logs.upload.DriverLogUploadService
import com.veldevia.dbx_lib.model.Notices
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull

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
    fun goesBusyAndFreeThroughTheOrdersStateMachine() {
        val service = Robolectric.buildService(RidesService::class.java).create().startCommand(0, 1).get()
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
        val service = Robolectric.buildService(RidesService::class.java).create().startCommand(0, 1).get()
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
        val service = Robolectric.buildService(RidesService::class.java).create().startCommand(0, 1).get()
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

    private fun awaitStatus(rides: RideDataStorageRepository, status: Driver.DriverStatus) {
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rides.rideStatus.driverStatus == status) return
            Thread.sleep(100)
        }
        assertEquals(status, rides.rideStatus.driverStatus)
    }
}
