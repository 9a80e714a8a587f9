package com.veldevia.dbx_lib.features.driver_stats.stats

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.DrawerPaths
import com.github.mikephil.charting.charts.PieChart
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.PassengerInviteActivity
import com.veldevia.dbx.android.activities.StatisticsContainerActivity
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType
import com.veldevia.dbx_lib.features.driver_stats.feedback.FeedbackActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import testing.DriverSession
import testing.shownTexts
import unnamed.ApiProtocol
import unnamed.ProgressDialogFragment
import java.util.concurrent.TimeUnit

/**
 * The driver's stats list, from the jobs he drove and the riders' feedback in the stand-in; a row
 * opens its statistics screen in StatisticsContainerActivity, the feedback row the riders' feedback. Nothing in the
 * first commit hosts StatsFragment, so the test hosts it in a plain activity.
 */
@RunWith(RobolectricTestRunner::class)
class StatsTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        DataManager.getInstance().setSystemSetting(SystemSettings())
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun tearDown() = session.stop()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    /** The driver's record as the app reads it from the server (its statistics made from his jobs). */
    private fun loadDriver() {
        DataManager.getInstance().setDriver(GlobalContext.get().get<ApiProtocol>().driver().result)
    }

    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    @Test
    fun theStatsListTheDriversJobsAndFeedbackAndOpenTheirScreens() {
        val drawer = session.backend.part(DrawerPaths::class.java)
        val now = System.currentTimeMillis()
        drawer.job(phone, 1, now - 60_000, "Dizengoff St 50, Tel Aviv", "40", 1, false)
        drawer.job(phone, 2, now - 120_000, "Jaffa Rd 1, Jerusalem", "55", 1, false)
        drawer.job(phone, 3, now - 180_000, "Herzl St 10, Haifa", "0", 1, true)
        drawer.riderFeedback(phone, 5, "Smooth ride", "Keep going")
        drawer.riderFeedback(phone, 3, "Late pickup", "Leave earlier")
        loadDriver()

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StatsFragment()).commitNow()
        var list: RecyclerView? = null
        waitFor {
            list = host.findViewById(R.id.recycler_view)
            (list?.adapter?.itemCount ?: 0) == 7
        }
        // The week's acceptance card, the feedback row (once rating_info is in), the title, the month's jobs, three screens.
        assertEquals(7, list!!.adapter!!.itemCount)
        assertEquals("67%", row(list!!, 0).findViewById<TextView>(R.id.tv_acceptance_value).text.toString())
        assertEquals("2", row(list!!, 1).findViewById<TextView>(R.id.tv_feedback_count).text.toString())
        assertEquals("2", row(list!!, 3).findViewById<TextView>(R.id.tv_is_stat_value).text.toString())

        row(list!!, 1).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        row(list!!, 6).performClick()
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(StatisticsContainerActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(StatisticsContainerActivity::class.java, intent).setup().get()
        val pies = screen.findViewById<ViewGroup>(R.id.ll_far_pies)
        waitFor { pies.childCount == 2 }
        assertEquals(screen.getString(StatisticsType.MyAcceptanceRate.titleResId), screen.supportActionBar!!.title)
        // This week's and this month's pies, each drawn: the jobs driven and the one cancelled.
        assertEquals(2, pies.childCount)
        assertEquals(View.VISIBLE, pies.getChildAt(0).findViewById<PieChart>(R.id.chart).visibility)
        assertEquals(View.VISIBLE, pies.getChildAt(1).findViewById<PieChart>(R.id.chart).visibility)
    }

    @Test
    fun aDriverWithNoJobsSeesNoDataForTheAcceptanceRate() {
        loadDriver()
        val intent = StatisticsContainerActivity.createIntent(session.app, StatisticsType.MyAcceptanceRate)
        val screen = Robolectric.buildActivity(StatisticsContainerActivity::class.java, intent).setup().get()
        val pies = screen.findViewById<ViewGroup>(R.id.ll_far_pies)
        waitFor { pies.childCount == 2 }
        // A pie with nothing above zero is not drawn: its no-data text shows instead.
        assertEquals(View.GONE, pies.getChildAt(0).findViewById<PieChart>(R.id.chart).visibility)
        assertEquals(View.VISIBLE, pies.getChildAt(0).findViewById<View>(R.id.tv_fps_no_data).visibility)
    }

    @Test
    fun theReferralsListTheInvitesSentInThePickedDateRange() {
        // The driver invites a passenger, as the invite screen sends it.
        GlobalContext.get().get<ApiProtocol>().sendPassengerInvite(JSONObject().put("user_phone", "+972541234567").put("invitation_type", 1))
        DataManager.getInstance().systemSetting.setDateFormat("dd/MM/yyyy")
        loadDriver()
        val intent = StatisticsContainerActivity.createIntent(session.app, StatisticsType.MyReferralsEarnings)
        val screen = Robolectric.buildActivity(StatisticsContainerActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_sta_referral)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The last week's range holds the invite, its row shown with the invited number.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(shownTexts(list).contains("+972541234567"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_sta_full_view).visibility)

        // A range a month back, picked in the date dialog, holds none.
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        screen.onDateRangeSelected("ReferralsFragmentDates", now - 40 * day, now - 30 * day)
        val empty = screen.findViewById<View>(R.id.layout_sta_empty_view)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_sta_full_view).visibility)
        // It shows the no-referrals text and the invite button, which opens the invite screen.
        assertEquals(listOf(screen.getString(R.string.sta_no_ref_subtitle_active), "Invite passengers"), shownTexts(empty))
        screen.findViewById<View>(R.id.btn_invite_pass).performClick()
        assertEquals(PassengerInviteActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theReferralsScreenShowsTheLoadingDialogUntilTheInvitesAreShown() {
        GlobalContext.get().get<ApiProtocol>().sendPassengerInvite(JSONObject().put("user_phone", "+972541234567").put("invitation_type", 1))
        DataManager.getInstance().systemSetting.setDateFormat("dd/MM/yyyy")
        loadDriver()
        val intent = StatisticsContainerActivity.createIntent(session.app, StatisticsType.MyReferralsEarnings)
        // Opened up to resumed (setup's steps before visible, none of which runs the main looper): the loaders have
        // started, but their results, posted to the main looper, are not delivered yet.
        val opening = Robolectric.buildActivity(StatisticsContainerActivity::class.java, intent).create().start().postCreate(null).resume()
        val referrals = opening.get().supportFragmentManager.findFragmentByTag("DriverInvitesHistoryFragment")!!
        fun progress() = referrals.childFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) as DialogFragment?
        assertNotNull("no loading dialog while the referrals load", progress())
        val dialog = progress()!!.requireDialog()
        assertTrue(dialog.isShowing)
        fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        assertTrue(opening.get().getString(R.string.loading) in texts(dialog.window!!.decorView))

        // Once the invites are drawn, the dialog is gone.
        val screen = opening.visible().topActivityResumed(true).get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_sta_referral)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(dialog.isShowing)
        assertNull(progress())
    }
}
