/*
 * Walks the schedule screen through a full round trip: it opens an empty schedule, follows its
 * empty-state button into the supply pool, books the first shift on the pool's first page, reopens
 * the schedule and releases that shift. The two schedule instances are separate activities, so the
 * booking made in the pool has to reach the second one through what the session serves. Each step
 * waits with waitFor, because the screens load their content after setup returns.
 */
package com.torvero.delivery.sideMenu

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torvero.delivery.sideMenu.supplyPool.ui.MyScheduleActivity
import com.torvero.delivery.sideMenu.supplyPool.ui.SupplyPoolActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torvero.delivery.startedApp
import com.torvero.delivery.waitFor
import testing.DriverSession

/** My schedule, empty at first, leads to the supply pool; a shift booked there shows in the schedule, and released it is gone. */
@RunWith(RobolectricTestRunner::class)
class MyScheduleTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh session.
     */
    private val session = DriverSession()

    @After
    fun stop() = session.stop()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so the session
     * exists before the app is started.
     */
    init {
        startedApp()
    }

    private fun openSchedule(): MyScheduleActivity {
        // The plain Activity serves only as the context for createIntent; setup() takes the
        // schedule through create, start and resume.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        return Robolectric.buildActivity(MyScheduleActivity::class.java, MyScheduleActivity.createIntent(caller)).setup().get()
    }

    private fun AlertDialog.confirm() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work that the click posted before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This is the most recently shown dialog; the cast throws if that dialog is not an
     * AlertDialog.
     */
    private fun latestDialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun bookedShiftShowsInScheduleAndReleasedIsGone() {
        var schedule = openSchedule()
        waitFor { schedule.binding.emptyStateLayout.visibility == View.VISIBLE }
        schedule.binding.emptyStateButton.performClick()
        // The same intent is reused below to build the pool screen.
        val next = shadowOf(schedule).nextStartedActivity
        assertEquals(SupplyPoolActivity::class.java.name, next.component!!.className)
        assertTrue(schedule.isFinishing)

        val pool = Robolectric.buildActivity(SupplyPoolActivity::class.java, next).setup().get()
        val pager = pool.findViewById<androidx.viewpager.widget.ViewPager>(com.veldevia.dbx.android.R.id.viewPager)
        // Elvis binds tighter than ">", so each side reads as (value ?: 0) > 0.
        waitFor { (pager.adapter?.count ?: 0) > 0 && (pager.getChildAt(0) as? RecyclerView)?.childCount ?: 0 > 0 }
        assertEquals(3, pager.adapter!!.count)
        (pager.getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        latestDialog().confirm()
        // A row's second text reads "Booked" once the booking has gone through.
        waitFor { ((pager.getChildAt(0) as RecyclerView).getChildAt(0).findViewById<android.widget.TextView>(android.R.id.text2)).text == "Booked" }

        schedule = openSchedule()
        // A new instance is built so that the schedule loads again and picks up the booking.
        waitFor { schedule.binding.scheduleList.visibility == View.VISIBLE && schedule.binding.scheduleList.childCount == 2 }
        schedule.binding.scheduleList.getChildAt(1).performClick()
        // The click's dialog must be shown before latestDialog() can find it.
        shadowOf(Looper.getMainLooper()).idle()
        latestDialog().confirm()
        waitFor { schedule.binding.emptyStateLayout.visibility == View.VISIBLE }
    }
}
