package com.veldevia.dbx_lib.features.driver_stats

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.DrawerPaths
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.features.driver_stats.feedback.FeedbackActivity
import com.veldevia.dbx_lib.features.driver_stats.feedback_details.FeedbackDetailsActivity
import com.veldevia.dbx_lib.utils.NativeText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import testing.DriverSession
import unnamed.DriverRatingController

/** Job 38 (feedback half): the riders' feedback on the driver (rating_info in DrawerPaths) is listed, and a reason opens its details. */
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
    fun theRidersFeedbackIsListedAndAReasonOpensItsDetails() {
        val backend = session.backend.part(DrawerPaths::class.java)
        backend.riderFeedback("+972500000001", "Smooth ride", "Keep going")
        backend.riderFeedback("+972500000001", "Late pickup", "Leave earlier")
        backend.riderFeedback("+972500000001", "Late pickup", "Leave earlier")

        // The drawer has the driver's rating before the screen opens (its model fetches rating_info when made).
        val ratings = GlobalContext.get().get<DriverRatingController>().getDriverRatingData()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ratings.value != null) break
            Thread.sleep(25)
        }
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, FeedbackActivity.createIntent(session.app)).setup().visible().get()
        assertEquals(NativeText.Resource(R.string.feedback_title), feedback.viewModel.screenState().appBarState.value.title.value)
        var list: RecyclerView? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            list = feedback.findViewById(R.id.recycler_view)
            if ((list?.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(25)
        }
        assertEquals(2, list!!.adapter!!.itemCount)
        // The second reason's row, as the list makes and binds it.
        val adapter = list.adapter!!
        val row = adapter.createViewHolder(list, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }.itemView
        assertEquals("2", row.findViewById<TextView>(R.id.count).text.toString())

        row.performClick()
        val details = Robolectric.buildActivity(FeedbackDetailsActivity::class.java, shadowOf(feedback).nextStartedActivity).setup().get()
        assertEquals("Late pickup", details.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("Leave earlier", details.findViewById<TextView>(R.id.details_text).text.toString())
        assertEquals("2", details.findViewById<TextView>(R.id.count_text).text.toString())
    }
}
