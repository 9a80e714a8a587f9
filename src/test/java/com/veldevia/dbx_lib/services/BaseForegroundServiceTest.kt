/*
 * Starts TestService through BaseForegroundService's static helper and asks for a stop before the
 * service object exists. It then checks that no stop request went out and that the service stops
 * itself once it is created. A fresh Koin graph supplies the NotificationController, whose
 * createNotification builds a minimal notification, and tearDown stops the graph after the test.
 */
package com.veldevia.dbx_lib.services

import android.Manifest
import android.app.Application
import android.app.Notification
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ChannelDescriptor
import unnamed.NotificationController

/**
 * A stop asked for while the start of a foreground service is still pending waits until the
 * service has gone foreground, then stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseForegroundServiceTest {

    internal class TestService : BaseForegroundService() {
        /**
         * Does nothing and returns START_NOT_STICKY, so only the base class's start and stop
         * handling is exercised.
         */
        override fun handleStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun stopDuringPendingStartIsAppliedOnceForeground() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        stopKoin() // a graph an earlier test's application left
        startKoin {
            modules(module {
                single<NotificationController> {
                    object : NotificationController {
                        override fun createNotification(): Notification =
                            NotificationCompat.Builder(app, "rides").setSmallIcon(android.R.drawable.ic_dialog_info).build()
                        override fun show(notificationId: Int, notificationChannel: ChannelDescriptor, title: String, body: String?, openIntent: Intent) {}
                        override fun cancel(id: Int) {}
                        override fun cancelAll() {}
                        override fun areNotificationsEnabled() = true
                    }
                }
            })
        }

        BaseForegroundService.startForegroundService(app, Intent(app, TestService::class.java))
        // The start is recorded by the shadow application as a start-service request naming
        // TestService.
        assertEquals(TestService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        BaseForegroundService.stopForegroundService(app, TestService::class.java)
        // No stop request is sent while the start is still pending; the stop is held instead.
        assertNull(shadowOf(app).nextStoppedService)

        val service = Robolectric.buildService(TestService::class.java).create().get()
        // Creating the service runs onCreate. isStoppedBySelf shows that the held stop was applied
        // by the service calling stopSelf itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
