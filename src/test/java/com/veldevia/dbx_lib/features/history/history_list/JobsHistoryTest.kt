package com.veldevia.dbx_lib.features.history.history_list

import android.Manifest
import android.os.Looper
import android.widget.TextView
import backend.DrawerPaths
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.google.gson.Gson
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.OrderBreakdownActivity
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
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
import unnamed.HistoryBreakdownAdapter
import unnamed.HistoryBreakdownFragment

/** Job 37, from the drawer's history item: the driver's jobs of the last week, from drivers/self/history (DrawerPaths), newest first; a job opens its breakdown (orders/{id}/breakdown). */
@RunWith(RobolectricTestRunner::class)
class JobsHistoryTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(Gson().fromJson("""{"features":{"isHistoryEnabled":true}}""", SystemSettings::class.java))
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }
    private val backend = session.backend.part(DrawerPaths::class.java)
    private val phone = "+972500000001"

    @After
    fun tearDown() = session.stop()

    @Test
    fun theWeeksJobsAreListedAndOneOpensItsBreakdown() {
        val day = 24 * 3600_000L
        val now = System.currentTimeMillis()
        backend.job(phone, 7001, now - 2 * day, "Dizengoff St 50, Tel Aviv", "52.00", 1, false)
        backend.job(phone, 7002, now - day, "Jaffa Rd 1, Jerusalem", "80.50", 2, false)
        backend.job(phone, 7003, now - 30 * day, "Herzl St 10, Haifa", "33.00", 1, false) // before the week shown

        // The drawer's history item (shown as the settings enable it) opens the list from the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val items = main.drawerList.adapter
        val position = (0 until items.count).first { (items.getItem(it) as DrawerNavigationItem).itemType == DrawerNavigationItem.Type.HISTORY }
        main.drawerList.performItemClick(null, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(JobsHistoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.mAdapter.getOrders().size == 2) break
            Thread.sleep(25)
        }
        assertEquals(listOf(7002, 7001), screen.mAdapter.getOrders().map { it.id })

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
}
