package com.veldevia.dbx.android.managers

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.SoundEffects

/**
 * The auto-accept countdown ticks the accept-by-default sound (17) while the offer has time left,
 * plays the escalation (18) once the accept deadline is near, and stops that stream on the stop
 * action.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AcceptByDefaultServiceTest {

    private val played = mutableListOf<Int>()
    private val stopped = mutableListOf<Int>()

    @Before
    fun setUp() {
        val sounds = object : SoundEffects {
            override fun playSoundById(soundID: Int, focusAbandonDelay: Long): Int {
                played.add(soundID)
                return 100 + soundID
            }

            override fun stopSound(soundID: Int) {
                stopped.add(soundID)
            }

            // The named sounds are not used by the service under test.
            override fun playIncomingOffer() = Unit
            override fun stopIncomingOffer() = Unit
            override fun stopAlert() = Unit
            override fun playArrivalPrompt() = Unit
            override fun stopArrivalPrompt() = Unit
            override fun playOfferAccepted() = Unit
            override fun startRecalculateLoop() = Unit
            override fun pauseSound() = Unit
            override fun enterBackground() = Unit
            override fun enterForeground() = Unit
            override fun playWarning() = Unit
            override fun playPaymentWithTip() = Unit
            override fun playNotAutoPay() = Unit
            override fun playStopAlert() = Unit
            override fun playPaymentAccepted() = Unit
            override fun playReroute() = Unit
            override fun playAlert() = Unit
            override fun playOfferReminder() = Unit
            override fun playDoorbell() = Unit
            override fun playGoalReached() = Unit
            override fun playAboutToArrive() = Unit
            override fun playCollect() = Unit
            override fun playWin() = Unit
            override fun playScrubNotification() = Unit
            override fun playPlusOneRide() = Unit
            override fun playPriorityOffer() = Unit
            override fun playRecalculateTrip() = Unit
        }
        stopKoin() // a graph an earlier test's application left
        startKoin { modules(module { single<SoundEffects> { sounds } }) }
    }

    @After
    fun tearDown() = stopKoin()

    /** The service as the offer presenter's countdown provider starts it (after the last offer's stop). */
    private fun start(elapsedMs: Long): AcceptByDefaultService {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AcceptByDefaultState().run {
            stopAcceptByDefault(app)
            startAcceptByDefault(app, 30000L, System.currentTimeMillis() - elapsedMs)
        }
        val intent = generateSequence { shadowOf(app).nextStartedService }.last()
        return Robolectric.buildService(AcceptByDefaultService::class.java, intent).create().get().also {
            it.onStartCommand(intent, 0, 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun ticksWhileTimeIsLeft() {
        start(elapsedMs = 10000)
        assertEquals(listOf(17), played)
    }

    @Test
    fun escalatesNearTheDeadlineAndStopsThatStreamOnStop() {
        val service = start(elapsedMs = 23000)
        assertEquals(listOf(18), played)

        service.onStartCommand(Intent(AcceptByDefaultService.getStopActionName()), 0, 2)
        assertEquals(listOf(118), stopped)
    }
}
