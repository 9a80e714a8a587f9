/*
 * Hosts a ride control bar with one main button and optional left and right icon actions, inflated
 * from a layout in init. Each show, hide or set method changes how a button looks and also records
 * which RideAction it stands for in mainAction, leftAction or rightAction. A tap goes through
 * onClick, which looks up the action stored for the tapped view and passes it to clickHandler. The
 * visuals and the stored action must therefore always be changed together. Wrapper methods such as
 * setMainCta or hideOnBoardButton map screen states onto the show methods.
 */
package com.veldevia.dbx.android.ui.custom_view.rideControl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.veldevia.dbx.android.R

class RideActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Actions currently bound to each button; null means onClick ignores a tap on that button.
     * Only the show and hide methods set them.
     */
    var mainAction: RideAction? = null
    var leftAction: RideAction? = null
    var rightAction: RideAction? = null

    /*
     * Default click handler which does nothing
     */
    var clickHandler: (RideAction) -> Unit = {}

    init {

        // The layout is inflated into this view before any lookup; every findViewById here and in
        // the methods expects these ids to exist in it.
        inflate(context, R.layout.layout_ride_action_view, this)

        // All three views share this view as listener, so onClick tells them apart by id.
        findViewById<TextView>(R.id.mainRideBtn).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.leftActionLayout).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.rightActionLayout).setOnClickListener(this)
    }

    /**
     * Hiding also clears the stored action, so the slot carries no stale action until a show
     * method sets it again.
     */
    fun hideLeftAction() {
        findViewById<FrameLayout>(R.id.leftActionLayout).visibility = GONE
        leftAction = null
    }

    fun hideRightAction() {
        findViewById<FrameLayout>(R.id.rightActionLayout).visibility = GONE
        rightAction = null
    }

    /*
     * Apply the new state for main ride button
     */
    fun setMainRideButton(button: RideButton, text: String? = null) {

        // Text comes from the explicit argument first, then from the button's textRes; when both
        // are null the previous label stays on the button.
        findViewById<TextView>(R.id.mainRideBtn).let {

            it.setBackgroundResource(button.backgroundRes)

            if (text != null){
                it.text = text
            }
            else{
                button.textRes?.also {
                    res -> it.text = it.context.getString(res)
                }
            }

            // mainAction follows the button, so a later tap reports button.action; for example,
            // ArrivedButton reports Arrived.
            mainAction = button.action
        }

    }

    fun setMainRideButtonEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.mainRideBtn).let {
            it.isEnabled = enabled
        }
    }

    fun setMainRideButtonSelected(selected: Boolean) {
        findViewById<TextView>(R.id.mainRideBtn).let {
            it.isSelected = selected
        }
    }

    fun showAddDestination() {
        findViewById<FrameLayout>(R.id.leftActionLayout).let {
            it.visibility = VISIBLE

            it.findViewById<ImageView>(R.id.leftIconImageView).setImageResource(RideButton.AddDestinationButton.iconRes)
            leftAction = RideAction.AddDestination
        }
    }

    /**
     * The icon shows whether adding is possible, but rightAction is AddStop in both cases, so a
     * tap is reported either way.
     */
    fun showAddStop(addStopAvailable: Boolean) {
        findViewById<FrameLayout>(R.id.rightActionLayout).let {
            it.visibility = VISIBLE

            it.findViewById<ImageView>(R.id.rightIconImageView).setImageResource(
                    if (addStopAvailable) RideButton.AddStopButton.iconRes
                    else RideButton.AddStopButton.altIconRes)

            rightAction = RideAction.AddStop
        }
    }

    fun showArrived() {
        setMainRideButton(RideButton.ArrivedButton)
        setMainRideButtonSelected(true)
    }

    /**
     * The default is computed at call time from the current button: true only if it is both
     * enabled and selected, so a call without arguments keeps the current highlighted state.
     */
    fun showArrivedStop(selected: Boolean = findViewById<TextView>(R.id.mainRideBtn).let { it.isEnabled && it.isSelected },
                        text: String? = null) {

        /*
         * Hide right action button in case the ride is not selected
         */
        if (!selected) {
            hideRightAction()
        }

        setMainRideButton(RideButton.ArrivedStopButton)
        setMainRideButtonSelected(selected)

        // Applied after setMainRideButton, so a supplied text replaces the arrived_stop label that
        // call has just set.
        text?.let { findViewById<TextView>(R.id.mainRideBtn).let { it.text = text } }
    }

    fun showCancelStop() {
        findViewById<FrameLayout>(R.id.rightActionLayout).let {
            it.visibility = VISIBLE

            it.findViewById<ImageView>(R.id.rightIconImageView).setImageResource(RideButton.CancelStopButton.iconRes)
            rightAction = RideAction.CancelStop
        }
    }

    fun showCompleteRide(text: String) {
        setMainRideButton(RideButton.CompleteRideButton, text)
        setMainRideButtonSelected(true)
    }

    /**
     * Any iconRes above 0 is used as is; 0 or a negative value falls back to the default navigate
     * icon, so showNavigate(0) shows NavigateButton.iconRes.
     */
    fun showNavigate(iconRes: Int) {
        findViewById<FrameLayout>(R.id.leftActionLayout).let {

            it.visibility = VISIBLE
            it.findViewById<ImageView>(R.id.leftIconImageView).setImageResource(
                    if (iconRes > 0)
                        iconRes
                    else
                        RideButton.NavigateButton.iconRes)

            leftAction = RideAction.Navigate
        }
    }

    fun showOnBoard() {
        setMainRideButton(RideButton.OnBoardButton)
        setMainRideButtonSelected(true)
    }

    fun showResumeRide() {
        setMainRideButton(RideButton.ResumeRideButton)
        setMainRideButtonSelected(true)
    }

    /*
     * Clear both side actions; the main button keeps its state.
     */
    fun resetButtons() {
        hideLeftAction()
        hideRightAction()
    }

    /*
     * The add-stop action on the right: in add mode a stop can be added here; otherwise (normal) it shows adding is
     * unavailable, and a tap still reaches the add-stop check, which tells the driver why.
     */
    fun setStopPointMode(isAddMode: Boolean) {
        showAddStop(isAddMode)
    }

    fun hideStopPoint() {
        hideRightAction()
    }

    /*
     * In a stop the main button resumes the ride (its complete action ends the stop).
     */
    fun showStopPointButton() {
        showResumeRide()
    }

    /*
     * Waiting at the pickup: the main button marks the passenger on board.
     */
    fun setOnBoardMode() {
        showOnBoard()
    }

    /*
     * Before arrival the main button is the arrived button, never the on-board one.
     */
    fun hideOnBoardButton() {
        showArrived()
    }

    /*
     * The multiple-ride main call to action (the stop point step), enabled or not.
     */
    fun setMainCta(enabled: Boolean, text: String) {
        // showArrivedStop first sets selected to enabled and hides the right action when it is
        // false, then the button is enabled or disabled; setMainCta(false, text) leaves an
        // unselected, disabled button with no right action.
        showArrivedStop(selected = enabled, text = text)
        setMainRideButtonEnabled(enabled)
    }

    /**
     * With no selected argument, showArrivedStop derives it from the button's current enabled and
     * selected state, so this keeps whatever setMainCta last applied.
     */
    fun showMainCta(title: String) {
        showArrivedStop(text = title)
    }

    fun showMarkPreviousCta(text: String) {
        setMainRideButton(RideButton.MarkPreviousStopsButton, text)
        setMainRideButtonSelected(true)
    }

    /**
     * Null views, unknown ids and slots with no stored action are ignored; otherwise the stored
     * action is handed to clickHandler.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftActionLayout -> {
                leftAction?.let(clickHandler)
            }
            R.id.mainRideBtn -> {
                mainAction?.let(clickHandler)
            }
            R.id.rightActionLayout -> {
                rightAction?.let(clickHandler)
            }
        }
    }

    enum class RideAction {
        None,
        Arrived,
        OnBoard,
        CompleteRide,
        ArriveStop,
        ResumeRide,
        AddStop,
        CancelStop,
        Navigate,
        AddDestination,
        MarkPreviousStops;
    }

    /**
     * Main-button entries set backgroundRes and usually textRes, while side entries set iconRes
     * and optionally altIconRes; the fields an entry does not use stay 0 or null.
     */
    enum class RideButton(
            val action: RideAction,
            @DrawableRes val iconRes: Int = 0,
            @DrawableRes val altIconRes: Int = 0,
            @DrawableRes val backgroundRes: Int = 0,
            @StringRes val textRes: Int? = null) {

        ArrivedButton(RideAction.Arrived, backgroundRes = R.drawable.selector_main_ride_button, textRes = R.string.arrived_button),
        OnBoardButton(RideAction.OnBoard, backgroundRes = R.drawable.selector_main_ride_button, textRes = R.string.onboard_button),
        CompleteRideButton(RideAction.CompleteRide, backgroundRes = R.drawable.selector_main_ride_button),
        ArrivedStopButton(RideAction.ArriveStop, backgroundRes = R.drawable.selector_resume_ride_button, textRes = R.string.arrived_stop),
        ResumeRideButton(RideAction.ResumeRide, backgroundRes = R.drawable.selector_resume_ride_button, textRes = R.string.resume_ride_button),
        /**
         * No textRes: showMarkPreviousCta supplies the server text.
         */
        MarkPreviousStopsButton(RideAction.MarkPreviousStops, backgroundRes = R.drawable.selector_resume_ride_button),
        /**
         * altIconRes is the icon showAddStop uses when adding a stop is not available.
         */
        AddStopButton(RideAction.AddStop, iconRes = R.drawable.selector_ride_icon_add_stop, altIconRes = R.drawable.ic_operation_addstop_disable),
        CancelStopButton(RideAction.CancelStop, iconRes = R.drawable.selector_ride_icon_cancel_stop),
        NavigateButton(RideAction.Navigate, iconRes = R.drawable.selector_ride_icon_navigate),
        AddDestinationButton(RideAction.AddDestination, iconRes = R.drawable.selector_ride_icon_add_dest);
    }
}
