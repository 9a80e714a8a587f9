/*
 * Checks the Gson-read promotion in three ways: that it survives a write and read through a
 * Parcel, its eligibility rule, and how it parses time frames. The JSON's secondary condition is
 * unreached, so the promotion starts ineligible. Setting eligibilityStatus to 1, or removing the
 * secondary conditions, makes it eligible. A time frame's start reads as 08:30 local time, and
 * text that isn't a date gives 0.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * A promotion read from the server survives a Parcel round trip, and is eligible only when no
 * secondary condition is unreached (unless the server's eligibility status says otherwise).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConditionalPromotionTest {

    private val json = """{"instance_id":7,"display_name":"Weekend","id":3,"status":"rewarded",
        "conditions":{"primary":{"label":"Rides","goals":[{"start":0,"end":10,"current":4}]},
                      "secondary":[{"current":"4.8","goal":"4.7","label":"Rating","type":"rating","reached":false}]},
        "reward":{"type":"free_text","description":"Bonus"},
        "schedule":{"type":"weekly","iteration_start":"2026-12-14T00:00","iteration_end":"2026-12-20T23:59",
                    "timeframes":[{"start":"2026-12-19T08:30","end":"2026-12-19T20:00"}]}}"""

    /**
     * Each call parses afresh, so copies made in one test cannot affect another.
     */
    private fun parse() = Gson().fromJson(json, ConditionalPromotion::class.java)

    @Test
    fun serverJsonSurvivesParcelRoundTrip() {
        val promotion = parse()
        assertEquals(ConditionalPromotion.Status.REWARDED, promotion.status)
        assertEquals(Reward.Type.FREE_TEXT, promotion.reward.type)
        assertEquals(Schedule.Type.WEEKLY, promotion.schedule.type)
        // The primary goal comes from goals[0], whose current value is 4.
        assertEquals(4, promotion.primaryGoal!!.current)

        val parcel = Parcel.obtain()
        promotion.writeToParcel(parcel, 0)
        // Reading must start at position 0, because after writing the position sits at the end of
        // the data.
        parcel.setDataPosition(0)
        // The check relies on equals comparing the promotion's fields, not on the two objects
        // being the same instance.
        assertEquals(promotion, ConditionalPromotion.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun eligibilityFollowsSecondaryConditionsUnlessStatusIsSet() {
        val promotion = parse()
        // The single secondary condition has reached false, so the promotion is not eligible.
        assertFalse(promotion.isEligible())
        // An eligibilityStatus of 1 makes it eligible although the secondary condition stays
        // unreached.
        assertTrue(promotion.copy(eligibilityStatus = 1).isEligible())
        assertTrue(promotion.copy(conditions = promotion.conditions.copy(secondary = null)).isEligible())
    }

    @Test
    fun timeFrameIsReadToTheMinuteInLocalTime() {
        // Calendar.getInstance uses the default time zone, so hour 8 and minute 30 show that
        // "2026-12-19T08:30" is read as local time.
        val start = Calendar.getInstance().apply { timeInMillis = parse().schedule.timeFrames[0].startTimestamp() }
        assertEquals(8, start.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, start.get(Calendar.MINUTE))
        // A start that cannot be parsed gives 0L instead of throwing.
        assertEquals(0L, TimeFrame("not a date", "").startTimestamp())
    }
}
