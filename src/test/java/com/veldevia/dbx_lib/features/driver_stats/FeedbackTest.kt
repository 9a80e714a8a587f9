package com.veldevia.dbx_lib.features.driver_stats

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.features.driver_stats.feedback.FeedbackActivity
import com.veldevia.dbx_lib.features.driver_stats.feedback_details.FeedbackDetailsActivity
import com.veldevia.dbx_lib.model.DriverRating
import com.veldevia.dbx_lib.model.RatingReason
import com.veldevia.dbx_lib.utils.NativeText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.DriverRatingController

/** Job 38 (feedback half): the riders' feedback screen opens, and a feedback opens its details from the driver's rating. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val session = DriverSession().also {
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun aFeedbackOpensItsDetails() {
        // The driver's rating as rating_info answers it (StatsModel posts it to the same live data).
        val ratings = GlobalContext.get().get<DriverRatingController>()
        (ratings.getDriverRatingData() as MutableLiveData<DriverRating>).value = DriverRating(4.8, 1,
            listOf(RatingReason(5, 0, "Smooth ride", "Keep going", null), RatingReason(3, 1, "Late pickup", "Leave earlier", "2026-12-01")), "week")

        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, FeedbackActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NativeText.Resource(R.string.feedback_title), feedback.viewModel.screenState().appBarState.value.title.value)

        feedback.openDetails(1)
        val details = Robolectric.buildActivity(FeedbackDetailsActivity::class.java, shadowOf(feedback).nextStartedActivity).setup().get()
        assertEquals("Late pickup", details.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("Leave earlier", details.findViewById<TextView>(R.id.details_text).text.toString())
        assertEquals("3", details.findViewById<TextView>(R.id.count_text).text.toString())
    }
}
