/*
 * Checks three model rules without a screen. VersionColors maps a version string to a highlight
 * colour. A Boost read by Gson gives its span in milliseconds and an HH:mm range.
 * IAAWaitingTimeResponse keeps success of the call apart from validity of its peak.
 */
package unnamed

import android.app.Application
import android.graphics.Color
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Version highlight bands, a boost's time range, and when an airport-queue answer counts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoostAndQueueRulesTest {

    @Test
    fun versionColorsFollowTheBands() {
        val colors = VersionColors()
        assertEquals(Color.TRANSPARENT, colors.getColor(null))
        assertEquals(Color.TRANSPARENT, colors.getColor("abc"))
        assertEquals(Color.TRANSPARENT, colors.getColor("1.0"))
        // The pairs 1.25/1.3 and 1.79/1.8 fall on either side of a band edge, so they pin where
        // yellow turns orange and red turns dark red.
        assertEquals(VersionColors.COLOR_YELLOW, colors.getColor("1.25"))
        assertEquals(VersionColors.COLOR_ORANGE, colors.getColor("1.3"))
        assertEquals(VersionColors.COLOR_RED, colors.getColor("1.79"))
        assertEquals(VersionColors.COLOR_DARK_RED, colors.getColor("1.8"))
    }

    @Test
    fun boostFromJsonShowsItsTimeRange() {
        val boost = Gson().fromJson(
            """{"id":7,"begin":"2024-05-01T08:00","end":"2024-05-01T10:30","value_range":"x1.5"}""",
            Boost::class.java
        )
        assertEquals(7, boost.id)
        assertEquals("x1.5", boost.valueRange)
        // 08:00 to 10:30 is 150 minutes, and 150 × 60,000 gives 9,000,000 ms.
        assertEquals(150 * 60_000L, boost.endMillis() - boost.beginMillis())
        assertEquals("08:00 - 10:30", boost.formatTimeRange())
    }

    @Test
    fun waitingTimeNeedsAnOkCallAndRcZero() {
        val answer = Gson().fromJson("""{"rc":0,"peak":{"status":"algo_error"}}""", IAAWaitingTimeResponse::class.java)
        // The JSON carries no HTTP code, so the answer is not successful, despite rc 0, until
        // httpCode is set to 200.
        assertFalse(answer.isSuccessful)
        answer.httpCode = 200
        assertTrue(answer.isSuccessful)
        assertFalse(answer.hasValidPeak())
        val failed = Gson().fromJson("""{"rc":3,"peak":{"status":"ok"}}""", IAAWaitingTimeResponse::class.java)
        failed.httpCode = 200
        // rc 3 fails the answer while its ok peak stays valid, so the two checks are independent.
        assertFalse(failed.isSuccessful)
        assertTrue(failed.hasValidPeak())
    }
}
