package unnamed

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules the offer and the main screen rest on: the non-response count and the auto-accept policy, as the app's graph hands them. */
@RunWith(RobolectricTestRunner::class)
class OfferRulesTest {
    private val app: GetTaxiDriverBoxApp = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    private fun settings(json: String) = DataManager.getInstance().setSystemSetting(
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(json, SystemSettings::class.java))

    @Test
    fun nonResponseCountRunsTheThresholdOnlyWhenOneIsSet() {
        val timer = GlobalContext.get().get<CountdownTimer>()
        var reached = 0
        timer.setListener { reached++; true }

        settings("{}")
        timer.start()
        assertFalse(timer.isRunning)

        settings("""{"driver_responsiveness_threshold": 30}""")
        timer.start()
        assertTrue(timer.isRunning)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(0, reached)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, reached)

        timer.start()
        timer.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(1, reached)
    }

    @Test
    fun autoAcceptCoversTheDriversDistanceAndRideType() {
        val policy = GlobalContext.get().get<AutoAcceptModel>()
        settings("""{"features": {"auto_accept_offer_for_driver": true, "auto_accept_distances": [1000, 3000]}}""")
        assertFalse(policy.isEnabled) // the driver hasn't turned it on
        app.getSharedPreferences("driver_shared_prefs", 0).edit()
            .putBoolean("auto_accept_enabled", true).putInt("auto_accept_distance_index", 5).putInt("auto_accept_ride_type_index", 2).commit()
        assertTrue(policy.isEnabled)
        // An index past the list reads the last distance.
        assertTrue(policy.isDistanceAllowed(3000.0))
        assertFalse(policy.isDistanceAllowed(3001.0))
        // The ride-type pick (business only) counts while the feature flag is on; off here, so any ride type.
        assertTrue(policy.isRideTypeAllowed(false))
    }
}
