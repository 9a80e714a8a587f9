/*
 * Drives WeeklySummaryAdapter by hand under Robolectric. Each test uses a bare FrameLayout as the
 * parent, asks the adapter for a view holder of the row's view type, binds it and then reads the
 * bound views by id. The first test covers both row kinds and counts group clicks. The second
 * binds one holder twice to check that a later bind undoes the state an earlier row left.
 */
package com.veldevia.dbx_lib.features.driver_earnings.weekly_summary

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.EarningsWeekSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.EarningsDayItem
import unnamed.EarningsGroupItem
import java.util.Date

/**
 * Day rows get their amount and a bar sized by ratio (plus padding); rows without a breakdown are
 * disabled; a group row reports its click.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeeklySummaryAdapterTest {

    @Test
    fun bindsDayAndGroupRows() {
        // Each call of the adapter's click callback appends its argument here, so the list's size
        // counts group-row taps.
        val clicks = mutableListOf<Int>()
        val items = listOf(
            EarningsDayItem("Mon", 50.0, "£50", 0.5, true, Date()),
            EarningsDayItem("Tue", 0.0, "£0", 0.0, false, Date()),
            EarningsGroupItem(EarningsWeekSummary.WeeklyBreakdownType.Trips, "Trips", 50.0, "£50", true)
        )
        val adapter = WeeklySummaryAdapter({ clicks.add(it) }, items, 100, 200, 8, false, false, "", "")
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        // Creating the holder from getItemViewType puts day and group rows on their own layouts.
        val monday = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(monday, 0)
        assertEquals("£50", monday.itemView.findViewById<TextView>(R.id.item_day_amount).text.toString())
        // 108 equals Monday's ratio 0.5 times 200, plus 8, both taken from the constructor's
        // arguments.
        assertEquals(108, monday.itemView.findViewById<View>(R.id.fl_bar).layoutParams.width)

        val tuesday = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(tuesday, 1)
        // Tuesday's ratio is 0.0 and the expected width is 0, not 8, so an empty bar gets no
        // padding.
        assertEquals(0, tuesday.itemView.findViewById<View>(R.id.fl_bar).layoutParams.width)
        assertFalse(tuesday.itemView.isEnabled)

        val trips = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2))
        adapter.onBindViewHolder(trips, 2)
        assertEquals("Trips", trips.itemView.findViewById<TextView>(R.id.tv_earning_group_title).text.toString())
        // The tap goes to the group's parent view, not the holder's root, and must reach the
        // callback exactly once.
        trips.itemView.findViewById<View>(R.id.item_group_parent).performClick()
        assertEquals(1, clicks.size)
    }

    @Test
    fun aRowReusedForADayWithABreakdownTakesTaps() {
        val items = listOf(
            EarningsDayItem("Mon", 50.0, "£50", 0.5, true, Date()),
            EarningsDayItem("Tue", 0.0, "£0", 0.0, false, Date())
        )
        val adapter = WeeklySummaryAdapter({ }, items, 100, 200, 8, false, false, "", "")
        val row = adapter.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), adapter.getItemViewType(1))
        // The row shows Tuesday (no breakdown) first, then is reused for Monday, which has one.
        adapter.onBindViewHolder(row, 1)
        // Binding Monday after Tuesday must switch the row back on, which fails if binding only
        // ever disables it.
        adapter.onBindViewHolder(row, 0)
        assertTrue(row.itemView.findViewById<View>(R.id.item_day_parent).isEnabled)
    }
}
