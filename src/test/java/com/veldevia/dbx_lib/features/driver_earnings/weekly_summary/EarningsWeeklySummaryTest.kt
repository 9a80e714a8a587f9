package com.veldevia.dbx_lib.features.driver_earnings.weekly_summary

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.DrawerPaths
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.driver_earnings.earnings_transactions_breakdown.TransactionsDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.koin.core.context.stopKoin
import testing.DriverSession
import testing.shownTexts
import testing.tapDrawerRow
import unnamed.OrderTextFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.EarningsDayItem
import unnamed.EarningsGroupItem
import unnamed.SummaryDialogFragment

/**
 * From the drawer's earnings row after the saved session's startup: this week's earnings by day and type
 * (week_ranges, week_summary in DrawerPaths), each day on its row (the region's weeks start on Sunday), its amount on one
 * line; a day and a type open their breakdown (day_details); another week is picked; a type opens its details.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured and wrapped as a phone does
class EarningsWeeklySummaryTest {
    private val session = DriverSession()
    private val backend = session.backend.part(DrawerPaths::class.java)

    @After
    fun tearDown() {
        session.stop()
        stopKoin()
    }

    @Test
    fun theWeeksEarningsAreShownAndAGroupOpensItsDetails() {
        val now = System.currentTimeMillis()
        backend.job("+972500000001", 7101, now, "Dizengoff St 50, Tel Aviv", "52.00", 1, false)
        backend.job("+972500000001", 7102, now - 60_000, "Jaffa Rd 1, Jerusalem", "80.50", 2, false)
        backend.job("+972500000001", 7103, now - 120_000, "Herzl St 10, Haifa", "40.00", 1, true) // cancelled: not earned
        backend.job("+972500000001", 7104, now - 7 * 86_400_000L, "Herzl St 10, Haifa", "20.00", 1, false) // last week

        val screen = Robolectric.buildActivity(EarningsWeeklySummaryActivity::class.java, session.startMainScreen().get().tapDrawerRow("My earnings")).setup().get()
        val presenter = screen.presenter as EarningsWeeklySummaryPresenter
        fun trips() = presenter.items?.filterIsInstance<EarningsGroupItem>()?.firstOrNull { it.layout == R.layout.item_earnings_group_total_wrapper }
        fun waitFor(done: () -> Boolean) {
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) break
                Thread.sleep(25)
            }
        }
        waitFor { trips() != null && presenter.weekModel.selectedDate != null }
        val amount = screen.findViewById<TextView>(R.id.amount).text.toString()
        assertTrue(amount, amount.contains("132.5"))
        assertEquals(132.5, trips()!!.amount, 0.001)
        // Today's rides on today's row.
        val shown = screen.window.decorView.shownTexts()
        val today = shown[shown.indexOf(OrderTextFormatter.getLocalizedWeekdayName(Calendar.getInstance())) + 1]
        assertTrue(today, today.contains("132.5"))
        // Each day's amount reads on one line (its column is as wide as the widest amount).
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val dayAmounts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.item_day_amount) }
        assertEquals(7, dayAmounts.size)
        dayAmounts.forEach { assertEquals(it.text.toString(), 1, it.lineCount) }

        // Today's row (two rides) and the Trips group each open their breakdown as the stand-in answered it (day_details):
        // the day's trips and payout balance, the week's trips; back returns to the week.
        fun details(item: Any, rows: Int): List<String> {
            screen.onItemClick(presenter.items.indexOf(item))
            val details = Robolectric.buildActivity(TransactionsDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
            val list = details.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { list.adapter!!.itemCount == rows }
            details.window.decorView.shownTexts()
            val rowTexts = list.shownTexts()
            details.findViewById<View>(R.id.backButton).performClick()
            assertTrue(details.isFinishing && !screen.isFinishing)
            return rowTexts
        }
        val date = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now)
        val time = SimpleDateFormat("HH:mm", Locale.US)
        // Amounts keep the region's one decimal digit, a whole one too (52.00 reads 52.0₪).
        val trips = listOf("Trips", date, "Dizengoff St 50, Tel Aviv", time.format(now) + "  Cash", "52.0₪",
            "Jaffa Rd 1, Jerusalem", time.format(now - 60_000) + "  Account", "80.5₪")
        val weekday = OrderTextFormatter.getLocalizedWeekdayName(Calendar.getInstance())
        assertEquals(trips + listOf("Payout balance", date, "Collected", "52.0₪", "Balance", "80.5₪"),
            details(presenter.items.first { it is EarningsDayItem && it.title == weekday }, 6))
        assertEquals(trips, details(trips()!!, 3))

        // The week picker (the title): last week, newest first after this one, holds only its own job.
        // The picker opens only online (the connection monitor asks for an internet-capable network).
        val connectivity = session.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        screen.findViewById<TextView>(R.id.title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = screen.supportFragmentManager.findFragmentByTag(SummaryDialogFragment.TAG) as SummaryDialogFragment
        (picker.dialog as AlertDialog).listView.let { it.performItemClick(null, 1, it.adapter.getItemId(1)) }
        waitFor { trips()?.amount == 20.0 }
        assertEquals(20.0, trips()!!.amount, 0.001)

        screen.onItemClick(presenter.items.indexOf(trips()))
        val details = Robolectric.buildActivity(TransactionsDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Trips", details.findViewById<TextView>(R.id.title).text.toString())
    }
}
