package com.veldevia.dbx_lib.features.history.history_list

import android.content.Intent
import android.os.Looper
import backend.DrawerPaths
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.activities.OrderBreakdownActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession

/** Job 37: the driver's jobs of the last week, from drivers/self/history (DrawerPaths), newest first; a job opens its breakdown. */
@RunWith(RobolectricTestRunner::class)
class JobsHistoryTest {
    private val session = DriverSession().also {
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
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

        val screen = Robolectric.buildActivity(JobsHistoryActivity::class.java, Intent(session.app, JobsHistoryActivity::class.java)).setup().get()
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
    }
}
