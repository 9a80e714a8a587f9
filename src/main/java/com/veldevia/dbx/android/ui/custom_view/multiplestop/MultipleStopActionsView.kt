/*
 * Drives two stop actions inflated from a layout, a picked-up FrameLayout and a
 * passenger-not-arrived button, and reports taps to clickHandler as StopActions. updateStopActions
 * picks the look from the stop status. A departed stop shows the outcome, an arrived stop either
 * runs a countdown on the no-show button until the waiting timeout passes or shows the outcome
 * with waiting allowed, and any other status disables both. Child views go through findCachedView,
 * which keeps each one found.
 */
package com.veldevia.dbx.android.ui.custom_view.multiplestop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IdRes
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.ui.MultipleRidePassengerNotArrivedButton
import com.veldevia.dbx.android.ui.custom_view.multiplestop.MultipleStopActionsView.StopAction.NoShow
import com.veldevia.dbx.android.ui.custom_view.multiplestop.MultipleStopActionsView.StopAction.NoShowWhileWaiting
import com.veldevia.dbx.android.ui.custom_view.multiplestop.MultipleStopActionsView.StopAction.PickedUp
import com.veldevia.dbx_lib.model.Action
import com.veldevia.dbx_lib.model.Action.ActionStatus.DONE
import com.veldevia.dbx_lib.model.Action.ActionStatus.NO_SHOW
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED
import com.veldevia.dbx_lib.model.Stop.StopStatus.DEPARTED

open class MultipleStopActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    enum class StopAction { PickedUp, NoShowWhileWaiting, NoShow }

    private val views = mutableMapOf<Int, View>()
    /**
     * Defaults to a no-op. The no-show button's Boolean maps true to NoShowWhileWaiting and false
     * to NoShow.
     */
    var clickHandler: (StopAction) -> Unit = {}

    init {
        // The layout must be inflated first so the lookups below find both buttons.
        View.inflate(context, R.layout.view_multistop_actions, this)
        (findCachedView(R.id.actionPickedUp) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.noShowActionBtn) as MultipleRidePassengerNotArrivedButton).clickHandler = {
            clickHandler(if (it) NoShowWhileWaiting else NoShow)
        }
    }

    fun updateStopActions(
        stopStatus: Stop.StopStatus,
        actionStatus: Action.ActionStatus,
        waitingSince: Long,
        waitingTimeout: Long,
        waitingText: String,
        onWaitingEnd: () -> Unit
    ) {
        when (stopStatus) {
            DEPARTED -> applyActionState(
                actionStatus == DONE,
                actionStatus == NO_SHOW,
                false
            )
            // WAITING
            ARRIVED -> when {
                // Elapsed waiting time in milliseconds. For example, a wait that began 60000 ms
                // ago with a 180000 ms timeout gives it = 60000 and a countdown of the remaining
                // 120000 ms.
                waitingSince > 0 -> (System.currentTimeMillis() - waitingSince).let {
                    // A timeout of zero or less, or one that has already run out, skips the
                    // countdown and shows the outcome with waiting true.
                    if (waitingTimeout <= 0 || it >= waitingTimeout) {
                        applyActionState(actionStatus == DONE, actionStatus == NO_SHOW, true)
                    } else {
                        (findCachedView(R.id.noShowActionBtn) as MultipleRidePassengerNotArrivedButton).waitingText = waitingText
                        // timeout / 100 is integer division, so 180000 ms and 60000 elapsed give
                        // 60000 / 1800 ≈ 33.3, which is passed on as 33.
                        startWaitingCountdown(
                            calculateProgress(waitingTimeout, it),
                            waitingTimeout - it,
                            onWaitingEnd
                        )
                        (findCachedView(R.id.actionPickedUp) as FrameLayout).enableAction(actionStatus == DONE)
                    }
                }
                else -> applyActionState(actionStatus == DONE, actionStatus == NO_SHOW, true)
            }
            else -> disableActions()
        }
    }

    /**
     * Used for any stop status other than ARRIVED or DEPARTED, and it also turns off the pickup
     * icon's enabled state.
     */
    fun disableActions() {
        (findCachedView(R.id.actionPickedUp) as FrameLayout).disableAction()
        (findCachedView(R.id.noShowActionBtn) as MultipleRidePassengerNotArrivedButton).let {
            it.stopWaiting()
            it.resetState(false, false)
        }
    }

    /**
     * Example: a departed stop with NO_SHOW gives done=false, noShow=true and waiting=false, so
     * picked-up is disabled and not selected, and the no-show button is reset with (true, true).
     */
    fun applyActionState(done: Boolean, noShow: Boolean, waiting: Boolean) {
        (findCachedView(R.id.actionPickedUp) as FrameLayout).let {
            it.isEnabled = waiting || !noShow
            it.isSelected = done
        }
        (findCachedView(R.id.noShowActionBtn) as MultipleRidePassengerNotArrivedButton).let {
            it.stopWaiting()
            it.resetState(waiting || !done, noShow)
        }
    }

    // Elapsed waiting time as a percentage of the timeout.
    fun calculateProgress(timeout: Long, elapsedWaiting: Long) =
        elapsedWaiting.toFloat() / (timeout / 100)

    fun startWaitingCountdown(
        progress: Float,
        milliSeconds: Long,
        onWaitingEnd: () -> Unit
    ) {
        (findCachedView(R.id.noShowActionBtn) as MultipleRidePassengerNotArrivedButton).startWaiting(progress.toInt(), milliSeconds, onWaitingEnd)
    }


    override fun onClick(v: View?) {
        // Only the picked-up view registers this listener, and the no-show button reports through
        // its own clickHandler.
        if (v?.id == R.id.actionPickedUp) clickHandler(PickedUp)
    }

    /**
     * findCachedView resolves to the outer view, because the FrameLayout receiver has no such
     * method, so the pickup icon is looked up in this view's cache.
     */
    private fun FrameLayout.enableAction(success: Boolean) {
        isEnabled = true
        isSelected = success
        (findCachedView(R.id.pickupIcon) as ImageView).isEnabled = true
    }

    private fun FrameLayout.disableAction() {
        isEnabled = false
        isSelected = false
        (findCachedView(R.id.pickupIcon) as ImageView).isEnabled = false
    }

    // Looks up a child view by id, caching the result.
    fun findCachedView(@IdRes viewId: Int) = views.let { map ->
        (map[viewId] ?: findViewById<View>(viewId)?.also { map[viewId] = it })
    }

}
