/*
 * Drives the HeartBeatController from the Koin graph, which is also a DriverStatusRepository, and
 * reads the status event each beat produces. beat starts the controller with a status word and
 * waits for the next status emission. A "busy" beat settles Busy with event type NONE. After the
 * session stops, a "free" beat reports a general network error and keeps Busy. validateStatus
 * keeps the current status when handed InOrder.
 */
package com.veldevia.dbx_lib.features.driverstatus

import android.os.Looper
import com.veldevia.dbx_lib.model.Driver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.DriverStatus
import unnamed.DriverStatusEvent
import unnamed.HeartBeatController
import unnamed.HeartBeatParams

/** The heart-beat settles the driver's free/busy status with the server; a failed beat keeps the last one. */
@RunWith(RobolectricTestRunner::class)
class DriverStatusRepositoryTest {
    private val session = DriverSession()
    /**
     * Declared after session, so the session is built before the graph is read; GlobalContext.get
     * throws if Koin was not started.
     */
    private val controller = GlobalContext.get().get<HeartBeatController>()

    @After
    fun tearDown() {
        session.stop()
        stopKoin() // the app's graph ends with the test, for tests that start their own
    }

    private fun beat(status: String): DriverStatusEvent {
        controller.start(HeartBeatParams("prod", 0, status, emptyList(), "", 0, -1, "", 0, false))
        // skip(1) drops the first emission, so blockingFirst waits for the one after the start;
        // idling the main looper then runs anything the beat posted before the assertions.
        return (controller as DriverStatusRepository).observeDriverStatus().skip(1).blockingFirst().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun busyBeatSettlesBusy() {
        val event = beat("busy")
        assertEquals(DriverStatusEventType.NONE, event.eventType)
        assertEquals(Driver.DriverStatus.Busy, controller.getHeartBeatStatus().getStatus())
    }

    @Test
    fun failedBeatKeepsTheLastStatus() {
        beat("busy")
        // With the session stopped, the following beat gets no server reply.
        session.stop()
        val event = beat("free")
        assertEquals(DriverStatusEventType.GENERAL_NETWORK_ERROR, event.eventType)
        assertEquals(Driver.DriverStatus.Busy, event.driverStatus.getStatus())
    }

    @Test
    fun serverWordOutsideFreeBusyKeepsTheDriversStatus() {
        val current = DriverStatus(Driver.DriverStatus.Busy, null)
        // InOrder handed against a Busy current status gives back the current status unchanged.
        assertEquals(current, DriverStatusRepository.validateStatus(DriverStatus(Driver.DriverStatus.InOrder, null), current))
    }
}
