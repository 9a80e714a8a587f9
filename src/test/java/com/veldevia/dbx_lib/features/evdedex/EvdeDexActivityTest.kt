/*
 * Opens EvdeDexActivity through its createIntent, with a session whose system settings carry
 * customer-care details and whose driver and rides-service flag are set. The first test waits for
 * ConversationFragment, checks the shape of its token and checks that the call menu item dials the
 * care phone. The second stops the backend, waits for the dialog whose negative button reads
 * evdedex_close and taps it, which finishes the screen. The third stores an in-ride status in
 * DriverStatusHolder before opening; the cover is then visible, and tapping it shows the dialog
 * explaining why typing is blocked. waitFor idles the main looper between checks and fails with
 * the name of what it waited for.
 */
package com.veldevia.dbx_lib.features.evdedex

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.model.CustomerCareDetails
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
import org.koin.core.context.GlobalContext
import unnamed.ConversationFragment
import unnamed.DriverStatus
import unnamed.DriverStatusHolder

/** The second chat: the EvdeDex support conversation (no screen of the app opens it; it is opened by its own intent). */
@RunWith(RobolectricTestRunner::class)
class EvdeDexActivityTest {
    private val session = DriverSession().also {
        DataManager.getInstance().setSystemSetting(SystemSettings().apply {
            // This phone is what the call menu item later dials as a tel: URI.
            setCustomerCareDetails(CustomerCareDetails("+972300000000", "care@example.org", "https://care.example/"))
        })
        // As after the launcher's start: the driver and the rides service are ready.
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        // Set on the app singleton before any activity is built.
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun tearDown() {
        // runCatching swallows any exception from stop, so teardown never fails the test.
        runCatching { session.stop() }
    }

    /**
     * Up to 200 rounds of idling and 25 ms sleeps, at least 5 s, then an AssertionError naming the
     * wait.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * setup takes the screen through create, start, resume and visible.
     */
    private fun open() = Robolectric.buildActivity(EvdeDexActivity::class.java, EvdeDexActivity.createIntent(session.app)).setup().get()

    @Test
    fun theConversationOpensWithTheServersTokenAndTheMenuCallsCustomerCare() {
        val screen = open()
        assertEquals(screen.getString(R.string.evdedex_title), screen.supportActionBar!!.title)
        var conversation: ConversationFragment? = null
        waitFor("the conversation") {
            // The fragment is looked up again each round because it is added later; the wait ends
            // once its view exists.
            conversation = screen.supportFragmentManager.findFragmentByTag("ConversationFragment") as ConversationFragment?
            conversation?.view != null
        }
        // The token must read evdedex-, then digits, then -1.
        assertTrue(conversation!!.token!!.matches(Regex("evdedex-\\d+-1")))

        // A dial activity with an ACTION_DIAL, DEFAULT filter is registered in the shadow package
        // manager, so the dial intent has an activity to resolve to.
        val dialer = ComponentName("dialer", "dialer.Dial")
        shadowOf(session.app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(session.app.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        shadowOf(screen).clickMenuItem(R.id.action_call_cc)
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent's data is the care phone as a tel: URI.
        assertEquals("tel:+972300000000", shadowOf(screen).nextStartedActivity.data.toString())
    }

    @Test
    fun anUnreachableChatServerOffersARetryAndClosingLeavesTheScreen() {
        // Only the backend is stopped, so the session stays up while the chat server cannot be
        // reached.
        session.backend.stop()
        val screen = open()
        val dialog = { screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment? }
        // The wait ends when the dialog's negative button reads evdedex_close, the text of the
        // retry dialog.
        waitFor("the retry") { dialog()?.view?.findViewById<TextView>(R.id.dbx_dialog_negative)?.text == screen.getString(R.string.evdedex_close) }
        dialog()!!.requireView().findViewById<TextView>(R.id.dbx_dialog_negative).performClick()
        waitFor("the screen to close") { screen.isFinishing }
    }

    @Test
    fun inARideTheConversationIsCoveredAndATapSaysWhy() {
        // The main screen keeps the last free/busy result: here the driver is in a ride.
        GlobalContext.get().get<DriverStatusHolder>().setLastResult(DriverStatus(Driver.DriverStatus.InOrder, null, true))
        // Opened after the status is stored, so the screen reads the in-ride status when it
        // starts.
        val screen = open()
        waitFor("the conversation") { screen.supportFragmentManager.findFragmentByTag("ConversationFragment")?.view != null }
        val cover = screen.findViewById<View>(R.id.preventTypeInRideLayout)
        // The cover lies over the conversation while the driver is in a ride.
        assertEquals(View.VISIBLE, cover.visibility)

        cover.performClick()
        val dialog = { screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment? }
        // The tap's dialog must carry the in-ride reason as its message.
        waitFor("the reason") {
            dialog()?.view?.findViewById<TextView>(R.id.dbx_dialog_message)?.text == screen.getString(R.string.evdedex_no_typing_in_ride)
        }
    }
}
