/*
 * Runs the driver actions screen end to end under Robolectric against the session's backend. A
 * delivery is assigned through CourierPaths, and the screen is either reached from the main screen
 * or built directly. Each test then waits for panel lines, presses buttons and confirms dialogs
 * with the panel helpers. Assertions check what the panels show and what the backend recorded: the
 * proofs, and whether an action was taken. All location, overlay and startup state is set in the
 * session initializer before any activity is built.
 */
package com.torvero.delivery.driverActions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.location.LocationManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.CourierPaths
import com.torvero.delivery.data.action.DeliverAction
import com.torvero.delivery.data.action.DriveToPickupAction
import com.torvero.delivery.driverActions.ui.DriverActionsActivity
import com.veldevia.dbx.android.R
import com.torvero.delivery.startedApp
import com.torvero.delivery.waitFor
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import unnamed.DefaultPanelFragment
import unnamed.DialogHelper
import unnamed.DetailsPanelFragment
import unnamed.DriverActionsViewModel
import unnamed.PanelFragment
import unnamed.TripPanelFragment

/**
 * A courier with a delivery assigned is sent from the main screen to the driver actions screen, which leads
 * through the delivery's actions one by one (drive to the pickup, collect, drive to the drop-off, deliver), the
 * delivery with its proof (handed over: the recipient's code and signature; or a photo of the safe place).
 */
@RunWith(RobolectricTestRunner::class)
class DriverActionsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own session, with these
     * grants in place before it builds an activity.
     */
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        val locations = shadowOf(it.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Leaves the driver, the settings and the rides-service flag that the startup flow would
        // otherwise set.
        startedApp()
    }

    @After
    fun stop() = session.stop()

    /**
     * A getter, so each use asks the current backend for its CourierPaths part.
     */
    private val courier get() = session.backend.part(CourierPaths::class.java)

    @Test
    fun mainScreenOpensTheDeliveryAndItsActionsAreDoneInOrder() {
        // The main screen must start the driver actions screen by itself once a delivery is
        // assigned; the started intent is captured and used to build that screen.
        session.backend.part(CourierPaths::class.java).assignDelivery(1)
        session.bindRidesService()
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        var started: android.content.Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is stored on the first
        // non-null read.
        waitFor { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(DriverActionsActivity::class.java.name, started!!.component!!.className)

        val screen = Robolectric.buildActivity(DriverActionsActivity::class.java, started).setup().get()
        // The four actions come in this order, alternating between the trip and details panels.
        // Each panel shows only the current action's line, and its child 2 is the button that
        // finishes that action.
        for ((tag, line) in listOf(
            TripPanelFragment.TAG to "drive to pickup · active",
            DetailsPanelFragment.TAG to "collect · active",
            TripPanelFragment.TAG to "drive to drop off · active",
            DetailsPanelFragment.TAG to "deliver · active"
        )) {
            waitFor { screen.panel(tag)?.lines() == listOf(line) }
            (screen.panel(tag)!!.requireView() as LinearLayout).getChildAt(2).let { (it as Button).performClick() }
        }
        // Read before the handover, because the current action moves on afterwards.
        val delivery = (screen.getViewModel<DriverActionsViewModel>().currentAction.value as DeliverAction).deliveryUuids[0]
        screen.handOver(courier.codeSentFor(delivery))
        waitFor { screen.panel(DefaultPanelFragment.TAG) != null }
        // Once all is done, the default panel lists every action, and all four end in "done".
        assertEquals(4, screen.panel(DefaultPanelFragment.TAG)!!.lines().count { it.endsWith("done") })
        // The backend keeps the proofs in the order they were given: the code, then the signature.
        assertEquals(listOf("code", "signature"), courier.proofsOf(delivery))
    }

    @Test
    fun aWrongCodeIsRefusedAndASafePlacePhotoDelivers() {
        courier.assignDelivery(1)
        session.bindRidesService()
        val (screen, delivery) = atTheDropOff()
        (screen.details().getChildAt(2) as Button).performClick()
        screen.press("recipient")
        screen.atStep("verification code")
        (screen.proof().getChildAt(1) as EditText).setText(if (courier.codeSentFor(delivery) == "0000") "0001" else "0000")
        screen.press("Confirm")
        // A refused code opens the data dialog, and the step stays at the verification code.
        waitFor { screen.supportFragmentManager.findFragmentByTag(DialogHelper.DataDialog.TAG) != null }
        assertEquals("verification code", (screen.proof().getChildAt(0) as TextView).text)

        // Back at the start of the flow: left at a safe place, with a photo of it.
        Robolectric.buildActivity(DriverActionsActivity::class.java).setup().get().let { again ->
            waitFor { again.panel(DetailsPanelFragment.TAG)?.lines() == listOf("deliver · active") }
            (again.details().getChildAt(2) as Button).performClick()
            // A fresh activity still shows the deliver action as active, so the safe-place path
            // starts on the same delivery.
            again.press("safe place")
            again.atStep("safe place photo")
            again.press("Take photo")
            // Take photo starts the camera for a result; the test answers with RESULT_OK and an
            // 8x8 bitmap under "data", and the delivery then finishes.
            val camera = shadowOf(again).nextStartedActivityForResult
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
            waitFor { again.panel(DefaultPanelFragment.TAG) != null }
        }
        // Only the photo is recorded; the refused code added no proof.
        assertEquals(listOf("photo"), courier.proofsOf(delivery))
    }

    @Test
    fun aDeliveryToBePaidGoesOnOnlyOnceTheRecipientPaid() {
        // A price of 42.5 puts a payment link step before the handover.
        courier.assignDelivery(1, 42.5)
        val (screen, delivery) = atTheDropOff()
        (screen.details().getChildAt(2) as Button).performClick()
        screen.atStep("payment link")
        // Confirming before the recipient has paid raises a dialog and leaves the step at the
        // payment link.
        screen.press("Confirm")
        confirmDialog()
        assertEquals("payment link", (screen.proof().getChildAt(0) as TextView).text)
        courier.recipientPays(delivery)
        screen.press("Confirm")
        screen.atStep("post payment")
        screen.press("card")
        // Card is refused until the recipient pays again; after that, the same press moves on to
        // the handover.
        confirmDialog()
        courier.recipientPays(delivery)
        screen.press("card")
        screen.handOver(courier.codeSentFor(delivery))
        waitFor { screen.panel(DefaultPanelFragment.TAG) != null }
    }

    @Test
    fun aParcelRemovedFromTheDeliveryGoesBackAndOneRestoredIsDelivered() {
        courier.assignDelivery(1)
        val (screen, delivery) = atTheDropOff()
        // Remove parcel 1, restore it, then remove parcel 2, each confirmed by its dialog.
        for (label in listOf("Remove Parcel 1", "Restore Parcel 1", "Remove Parcel 2")) {
            screen.press(label)
            confirmDialog()
        }
        val labels = { (screen.details().getChildAt(4) as LinearLayout).buttons().map { it.text.toString() } }
        waitFor { "Restore Parcel 2" in labels() }
        // Parcel 1, restored, can be removed again, and parcel 2 can be restored; the
        // remove-delivery label carries the first four characters of the uuid.
        assertEquals(listOf("Call Robin", "Cannot deliver", "Remove Delivery " + delivery.take(4), "Remove Parcel 1", "Restore Parcel 2"), labels())
        (screen.details().getChildAt(2) as Button).performClick()
        screen.handOver(courier.codeSentFor(delivery))
        // With parcel 2 still removed, finishing the delivery leads to a drive to return.
        waitFor { screen.panel(TripPanelFragment.TAG)?.lines() == listOf("drive to return · active") }
    }

    @Test
    fun aDeliveryNotMadeGoesBackForTheReasonChosen() {
        courier.assignDelivery(1)
        val (screen, _) = atTheDropOff()
        screen.press("Cannot deliver")
        // Cannot deliver opens a list dialog with two reasons; the one at position 1 is chosen.
        waitFor { ShadowDialog.getLatestDialog()?.let { it is AlertDialog && it.listView != null && it.listView.adapter.count == 2 } == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitFor { screen.panel(TripPanelFragment.TAG)?.lines() == listOf("drive to return · active") }
    }

    @Test
    fun aLaterDeliveryIsDoneNowAndTheRecipientCalledOnceConfirmed() {
        courier.assignDelivery(1)
        courier.assignDelivery(1)
        val (screen, _) = atTheDropOff()
        // The call needs confirmation before a dial intent starts; peekNextStartedActivity leaves
        // the intent queued.
        screen.press("Call Robin")
        confirmDialog()
        waitFor { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_DIAL }

        // The menu item opens the panel listing every action; row 7 matches actions[7], the eighth
        // action, which is cast to DeliverAction.
        screen.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.button_menuItem))
        waitFor { screen.supportFragmentManager.findFragmentByTag(PanelFragment.TAG)?.view != null }
        val list = (screen.supportFragmentManager.findFragmentByTag(PanelFragment.TAG)!!.requireView() as LinearLayout).getChildAt(1) as LinearLayout
        val second = screen.getViewModel<DriverActionsViewModel>().actions.value!![7] as DeliverAction
        list.getChildAt(7).performClick()
        confirmDialog()
        // Choosing the later delivery and confirming makes the current action a drive to pickup
        // with that delivery's uuids.
        waitFor { (screen.getViewModel<DriverActionsViewModel>().currentAction.value as? DriveToPickupAction)?.deliveryUuids == second.deliveryUuids }
    }

    @Test
    fun anActionTheServiceDoesNotTakeStaysToDoWithAFailure() {
        session.backend.part(CourierPaths::class.java).assignDelivery(1)
        val screen = Robolectric.buildActivity(DriverActionsActivity::class.java).setup().get()
        waitFor { screen.panel(TripPanelFragment.TAG)?.lines() == listOf("drive to pickup · active") }
        // Stopping the backend after the screen has loaded makes the finish request fail, so an
        // "Unknown error" dialog shows and the line stays active.
        session.backend.stop()
        (screen.panel(TripPanelFragment.TAG)!!.requireView() as LinearLayout).getChildAt(2).performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag(DialogHelper.DataDialog.TAG) != null }
        assertEquals("Unknown error", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(listOf("drive to pickup · active"), screen.panel(TripPanelFragment.TAG)!!.lines())
    }
}
