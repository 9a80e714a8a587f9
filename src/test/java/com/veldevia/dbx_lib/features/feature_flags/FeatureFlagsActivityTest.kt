/*
 * Drives the feature-flag screen and the two tool screens it opens as real activities, each built
 * fresh through open. Every check that a choice is kept opens a second instance of the same screen
 * and reads the state it shows, so each one relies on the earlier click having written to storage
 * shared between instances. The promised-perk tests go through field validation, the backend's
 * answer and the active order, in that order.
 */
package com.veldevia.dbx_lib.features.feature_flags

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.torvero.delivery.startedApp
import com.torvero.delivery.waitFor
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.AddPromisedPerkActivity
import com.veldevia.dbx.android.activities.DriverStatusSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.DriverSession
import unnamed.ApiProtocol
import unnamed.DriverStatusSettings
import unnamed.FeatureFlagStore
import unnamed.FlagItem

/**
 * The feature flags screen (opened by its intent: nothing in the tree opens it) switches the app's local flags
 * and opens its two tools: the driver status mode (kept, shown again) and the promised perk, sent to the order.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsActivityTest {
    private val session = DriverSession()

    init {
        // startedApp() runs in the constructor, so it has run before any test method; stop() ends
        // the session after each test.
        startedApp()
    }

    @After
    fun stop() = session.stop()

    /**
     * setup() takes the activity through create, start and resume. The explicit intent built on
     * session.app names the class, and the type bound lets callers use the concrete screen type
     * without casting.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type, Intent(session.app, type)).setup().get()

    @Test
    fun flagsSwitchLocalFlagsAndButtonsOpenTheTools() {
        val screen = open(FeatureFlagsActivity::class.java)
        // The row is found by its tag, which is the flag's key. findViewWithTag searches down from
        // the decor view root.
        val braze = screen.window.decorView.findViewWithTag<FlagItem>("is_braze_disabled")
        assertFalse(braze.isChecked)
        braze.performClick()
        // Reads the flag from the store registered in the global Koin context. This proves the
        // click writes through to the store, not just to the row's checked state.
        assertTrue(GlobalContext.get().get<FeatureFlagStore>().isBrazeDisabled())
        assertTrue(open(FeatureFlagsActivity::class.java).window.decorView.findViewWithTag<FlagItem>("is_braze_disabled").isChecked)

        screen.findViewById<View>(R.id.btn_main_action).performClick()
        // nextStartedActivity takes the oldest queued intent off the queue, so each button is
        // checked right after its own click.
        assertEquals(AddPromisedPerkActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.btn_secondary_action).performClick()
        assertEquals(DriverStatusSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun driverStatusModeIsKeptAndShownAgain() {
        val screen = open(DriverStatusSettingsActivity::class.java)
        // On a fresh session the server-driven mode is the one preselected.
        assertTrue(screen.findViewById<RadioButton>(R.id.radio_by_server).isChecked)
        screen.findViewById<RadioButton>(R.id.radio_busy_only).performClick()
        assertEquals(DriverStatusSettings.Mode.BUSY_ONLY, DriverStatusSettings.getMode())
        assertTrue(open(DriverStatusSettingsActivity::class.java).findViewById<RadioButton>(R.id.radio_busy_only).isChecked)
    }

    @Test
    fun promisedPerkNeedsItsFieldsAndReachesAKnownOrderOnly() {
        val api = GlobalContext.get().get<ApiProtocol>()
        // Accepting order 61 first gives the backend an active order with that id, which the later
        // submit must reach.
        assertTrue(api.acceptOrder(61).ok())
        val screen = open(AddPromisedPerkActivity::class.java)
        val orderId = screen.findViewById<EditText>(R.id.order_id_input)
        val submit = screen.findViewById<View>(R.id.submit_button)
        screen.findViewById<EditText>(R.id.duration_input).setText("30")

        submit.performClick()
        // The duration is filled but the order id is empty, so the screen refuses synchronously
        // and marks only the order field.
        assertEquals("Required field", orderId.error)

        // An order the backend doesn't hold: its refusal is shown and the screen stays.
        orderId.setText("62")
        submit.performClick()
        // The refusal arrives asynchronously, so the test polls until a toast exists before
        // reading its text.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such order: 62", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        orderId.setText("61")
        submit.performClick()
        // A successful submit finishes the screen. The duration typed earlier, 30, then reads back
        // from the active order.
        waitFor { screen.isFinishing }
        assertEquals(30, api.activeOrder().result.promisedPerk.durationPromised)
    }

    @Test
    fun promisedPerkDurationBeyondAnIntIsMarkedInvalid() {
        val screen = open(AddPromisedPerkActivity::class.java)
        screen.findViewById<EditText>(R.id.order_id_input).setText("61")
        val duration = screen.findViewById<EditText>(R.id.duration_input)
        // The value has eleven digits, above Int.MAX_VALUE (2147483647), so it cannot be read as
        // an Int, even though it is all digits.
        duration.setText("99999999999")

        screen.findViewById<View>(R.id.submit_button).performClick()
        assertEquals("Invalid number", duration.error)
        assertFalse(screen.isFinishing)
    }
}
