package com.torvero.delivery.driverActions

import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import backend.CourierPaths
import com.torvero.delivery.data.action.DeliverAction
import com.torvero.delivery.driverActions.ui.DriverActionsActivity
import com.torvero.delivery.waitFor
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import unnamed.DefaultPanelFragment
import unnamed.DetailsPanelFragment
import unnamed.DriverActionsViewModel
import unnamed.TripPanelFragment

// The driver actions screen as the courier sees it: its panels, their lines and buttons, a delivery's steps.

fun DriverActionsActivity.panel(tag: String): Fragment? =
    supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed && it.view != null }

fun Fragment.lines() = ((requireView() as LinearLayout).getChildAt(1) as LinearLayout).let { list ->
    (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
}

fun LinearLayout.buttons() = (0 until childCount).mapNotNull { getChildAt(it) as? Button }

fun DriverActionsActivity.details() = panel(DetailsPanelFragment.TAG)!!.requireView() as LinearLayout

/** The step's views in the details panel (its title first). */
fun DriverActionsActivity.proof() = details().getChildAt(3) as LinearLayout

fun DriverActionsActivity.press(label: String) {
    waitFor { (proof().buttons() + (details().getChildAt(4) as LinearLayout).buttons()).any { it.text == label } }
    (proof().buttons() + (details().getChildAt(4) as LinearLayout).buttons()).first { it.text == label }.performClick()
}

fun DriverActionsActivity.atStep(title: String) =
    waitFor { proof().childCount > 0 && (proof().getChildAt(0) as TextView).text == title }

fun confirmDialog() {
    waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.getButton(AlertDialog.BUTTON_POSITIVE) != null } == true }
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    waitFor { !dialog.isShowing }
}

/** The delivery handed to the recipient: the code the recipient got, then a signature. */
fun DriverActionsActivity.handOver(code: String) {
    press("recipient")
    atStep("verification code")
    (proof().getChildAt(1) as EditText).setText(code)
    press("Confirm")
    atStep("recipient signature")
    val pad = proof().getChildAt(1)
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
    press("Confirm")
}

/** Opens the actions screen and does the actions before the delivery; the delivery's uuid. */
fun atTheDropOff(): Pair<DriverActionsActivity, String> {
    val screen = Robolectric.buildActivity(DriverActionsActivity::class.java).setup().get()
    for (tag in listOf(TripPanelFragment.TAG, DetailsPanelFragment.TAG, TripPanelFragment.TAG)) {
        waitFor { screen.panel(tag)?.lines()?.single()?.endsWith("active") == true }
        val before = screen.getViewModel<DriverActionsViewModel>().currentAction.value
        (screen.panel(tag)!!.requireView() as LinearLayout).getChildAt(2).performClick()
        waitFor { screen.getViewModel<DriverActionsViewModel>().currentAction.value != before }
    }
    waitFor { screen.panel(DetailsPanelFragment.TAG)?.lines() == listOf("deliver · active") }
    return screen to (screen.getViewModel<DriverActionsViewModel>().currentAction.value as DeliverAction).deliveryUuids[0]
}


/** A delivery to be paid at its price, paid at the door in cash (after the recipient paid its link) and handed over. */
fun deliveredPaidInCash(courier: CourierPaths, price: Double) {
    courier.assignDelivery(1, price)
    val (screen, delivery) = atTheDropOff()
    (screen.details().getChildAt(2) as Button).performClick()
    screen.atStep("payment link")
    courier.recipientPays(delivery)
    screen.press("Confirm")
    screen.atStep("post payment")
    screen.press("cash")
    screen.handOver(courier.codeSentFor(delivery))
    waitFor { screen.panel(DefaultPanelFragment.TAG) != null }
}
