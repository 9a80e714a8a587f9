package com.veldevia.dbx_lib.features.history.history_list

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.DrawerPaths
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.OrderBreakdownActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import testing.shownTexts
import testing.tapDrawerRow
import testing.waitFor
import unnamed.DateRangeDialogFragment
import unnamed.HistoryBreakdownAdapter
import unnamed.HistoryBreakdownFragment
import java.text.SimpleDateFormat
import java.util.Date

/**
 * From the drawer's history item: the driver's jobs of the last week, from drivers/self/history (DrawerPaths),
 * newest first under each day's date, the range in the bar; My jobs picks another range; a job opens its breakdown.
 */
@RunWith(RobolectricTestRunner::class)
class JobsHistoryTest {
    private val session = DriverSession()
    private val backend = session.backend.part(DrawerPaths::class.java)
    private val phone = "+972500000001"
    private val day = 24 * 3600_000L
    private val now = System.currentTimeMillis()
    // The region's patterns, as the stand-in's system settings give them.
    private val date = SimpleDateFormat("dd/MM/yyyy")
    private val weekday = SimpleDateFormat("EEEE dd/MM/yyyy")
    private val time = SimpleDateFormat("HH:mm")

    @After
    fun tearDown() = session.stop()

    /** The history as the drawer's History row opens it from the main screen, once [count] jobs are listed. */
    private fun open(count: Int): JobsHistoryActivity {
        backend.job(phone, 7001, now - 2 * day, "Dizengoff St 50, Tel Aviv", "52.00", 1, false)
        backend.job(phone, 7002, now - day, "Jaffa Rd 1, Jerusalem", "80.50", 2, false)
        backend.job(phone, 7003, now - 8 * day, "Herzl St 10, Haifa", "33.00", 1, false) // before the week shown
        val main = session.startMainScreen().get()
        val screen = Robolectric.buildActivity(JobsHistoryActivity::class.java, main.tapDrawerRow("History")).setup().get()
        waitFor("the jobs") { screen.mAdapter.getOrders().size == count }
        return screen
    }

    @Test
    fun theWeeksJobsAreListedByDayAndOneOpensItsBreakdown() {
        val screen = open(2)
        assertEquals(listOf(7002, 7001), screen.mAdapter.getOrders().map { it.id })
        // The bar: the week's range and My jobs; each day's weekday and date, each job's time.
        val shown = screen.window.decorView.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("${date.format(now - 7 * day)} - ${date.format(now)}", "My jobs",
            weekday.format(now - day), time.format(now - day), weekday.format(now - 2 * day), time.format(now - 2 * day))))

        screen.onItemClick(screen.mListView.wrappedList, null, 0, 0)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(OrderBreakdownActivity::class.java.name, next.component!!.className)
        assertEquals(7002, next.getIntExtra("EXTRA_ORDER_ID", -1))

        // The breakdown of the tapped job: its route, the fare, the totals (a card job: nothing collected) and learn-more.
        val breakdown = Robolectric.buildActivity(OrderBreakdownActivity::class.java, next).setup().get()
        val fragment = breakdown.supportFragmentManager.fragments.filterIsInstance<HistoryBreakdownFragment>().single()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.hasItems()) break
            Thread.sleep(25)
        }
        val list = fragment.recyclerView
        val adapter = list.adapter as HistoryBreakdownAdapter
        assertEquals(6, adapter.itemCount)
        // The rows as the driver scrolls through them.
        val texts = mutableListOf<String>()
        for (i in 0 until adapter.itemCount) {
            shadowOf(Looper.getMainLooper()).idle()
            texts += shownTexts(list)
            if ((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapter.itemCount - 1) break
            list.scrollBy(0, list.height / 2)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Ride fare", "Total", "Collected", "Balance")))
        val subtitle = fragment.requireView().findViewById<TextView>(R.id.tv_history_breakdown_subtitle).text.toString()
        assertTrue(subtitle, subtitle.endsWith("| #7002"))
    }

    @Test
    fun myJobsPicksARangeFromEightDaysAgo() {
        val screen = open(2)
        val menu = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "My jobs", View.FIND_VIEWS_WITH_TEXT) }
        menu.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The driver taps the day 8 days ago and today in the calendar, then OK.
        val picker = screen.supportFragmentManager.findFragmentByTag(DateRangeDialogFragment.TAG) as DateRangeDialogFragment
        picker.calendarView.selectDate(Date(now - 8 * day))
        picker.calendarView.selectDate(Date(now))
        picker.requireView().findViewById<View>(R.id.tv_ac_ok).performClick()
        waitFor("the range's jobs") { screen.mAdapter.getOrders().size == 3 }
        assertEquals(listOf(7002, 7001, 7003), screen.mAdapter.getOrders().map { it.id })
        val texts = screen.window.decorView.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("${date.format(now - 8 * day)} - ${date.format(now)}",
            weekday.format(now - 8 * day), time.format(now - 8 * day))))
    }
}
