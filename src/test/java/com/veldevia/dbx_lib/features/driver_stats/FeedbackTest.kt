/*
 * Seeds three rider feedback entries on the session's backend, two of them identical, and opens
 * FeedbackActivity the way its createIntent builds it. It checks that equal reasons share one row,
 * with the number of riders who gave them. Tapping a reason then opens FeedbackDetailsActivity
 * with that reason's name, details and count. The session field's also block fills the DataManager
 * singleton with a driver and system settings and marks the rides service ready before the test
 * body runs.
 */
package com.veldevia.dbx_lib.features.driver_stats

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
import testing.DriverSession
import testing.shownTexts
import testing.waitFor

/** The riders' feedback on the driver (rating_info in DrawerPaths) is listed, and a reason opens its details. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * JUnit makes a fresh instance for each test, so this block runs again before every test.
     */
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
        // Ratings 5, 4 and 4; the two later entries are identical, so "Clean car" is counted
        // twice.
        backend.riderFeedback("+972500000001", 5, "Smooth ride", "Keep going")
        backend.riderFeedback("+972500000001", 4, "Clean car", "Keep it clean")
        backend.riderFeedback("+972500000001", 4, "Clean car", "Keep it clean")

        // Opened as the stats screen's feedback row opens it (nothing in the tree hosts that screen).
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, FeedbackActivity.createIntent(session.app)).setup().visible().get()
        // The title is compared as a resource reference, not as resolved text.
        assertEquals(NativeText.Resource(R.string.feedback_title), feedback.viewModel.screenState().appBarState.value.title.value)
        // Each reason on its row, with how many riders gave it.
        waitFor("the reasons") { "Clean car" in feedback.window.decorView.shownTexts() }
        val shown = feedback.window.decorView.shownTexts()
        // Four texts from "Smooth ride" on, read as reason, count, reason, count: one rider gave
        // "Smooth ride" and the duplicated entry makes "Clean car" read 2.
        assertEquals(listOf("Smooth ride", "1", "Clean car", "2"), shown.subList(shown.indexOf("Smooth ride"), shown.indexOf("Smooth ride") + 4))

        val list = feedback.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text == "Clean car" }.performClick()
        // The details screen is built from the intent the row's click started, so it receives
        // whatever the row passed.
        val details = Robolectric.buildActivity(FeedbackDetailsActivity::class.java, shadowOf(feedback).nextStartedActivity).setup().get()
        assertEquals("Clean car", details.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("Keep it clean", details.findViewById<TextView>(R.id.details_text).text.toString())
        // The count is 2 because the same reason and details were given twice.
        assertEquals("2", details.findViewById<TextView>(R.id.count_text).text.toString())
    }
}
