/*
 * Shows a row of feature-mode icons inflated from a layout, where each FeatureMode names the
 * ImageView it drives and its disabled, enabled and badge icons. FeatureType maps the features
 * that can be toggled to their modes and builds on and off IndicatorStates. setIndicator makes a
 * mode's view visible and swaps its image and content description, while showIndicator and
 * hideIndicator change visibility only; each call looks the view up by id again.
 */
package com.veldevia.dbx.android.ui.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.veldevia.dbx.android.R

class FeatureModeIndicatorsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The default badge has drawable id 0 and is used by the three modes that pass no badge.
     */
    enum class FeatureMode(val viewId: Int, val disabledIcon: IndicatorIcon, val enabledIcon: IndicatorIcon, val badgeIcon: IndicatorIcon = IndicatorIcon(0, "badge")) {
        PRIORITY(
            R.id.modeItemIconPriority,
            IndicatorIcon(R.drawable.ic_priority_disabled, "disabled"),
            IndicatorIcon(R.drawable.ic_priority_enabled, "enabled"),
            IndicatorIcon(R.drawable.ic_priority_blue_badge, "badge")
        ),
        /**
         * This mode shares its view id with PRIORITY, so both modes drive the same ImageView and
         * whichever was set last is what shows.
         */
        SUPER_PRIORITY(
            R.id.modeItemIconPriority,
            IndicatorIcon(R.drawable.ic_super_super_priority_disabled, "disabled"),
            IndicatorIcon(R.drawable.ic_super_priority_enabled, "enabled"),
            IndicatorIcon(R.drawable.ic_super_priority_blue_badge, "badge")
        ),
        PLAN_RIDES(
            R.id.modeItemIconGoingHome,
            IndicatorIcon(R.drawable.ic_going_home_disabled, "disabled"),
            IndicatorIcon(R.drawable.ic_going_home_enabled, "enabled")
        ),
        AUTO_ACCEPT(
            R.id.modeItemIconAutoAccept,
            IndicatorIcon(R.drawable.ic_auto_accept_disabled, "disabled"),
            IndicatorIcon(R.drawable.ic_auto_accept_enabled, "enabled")
        ),
        AIRPORT_PRIORITY(
            R.id.modeItemIconAirportPriority,
            IndicatorIcon(R.drawable.ic_airport_priority_disabled, "disabled"),
            IndicatorIcon(R.drawable.ic_airport_priority_enabled, "enabled")
        );

    }

    /** The features FeatureModeIndicatorsPresenter names, each with its on and off indicator. */
    enum class FeatureType(val mode: FeatureMode) {
        AUTO_ACCEPT(FeatureMode.AUTO_ACCEPT),
        PLAN_RIDES(FeatureMode.PLAN_RIDES),
        AIRPORT_PRIORITY(FeatureMode.AIRPORT_PRIORITY);

        /**
         * This is a getter, so each read builds a new IndicatorState, and the data class still
         * makes equal reads compare equal.
         */
        val onState: IndicatorState
            get() = IndicatorState(mode, mode.enabledIcon)

        val offState: IndicatorState
            get() = IndicatorState(mode, mode.disabledIcon)
    }

    /** A feature mode's indicator with the icon it shows (setIndicator). */
    data class IndicatorState(val mode: FeatureMode, val icon: IndicatorIcon)

    /** Whether a feature mode's indicator is on. */
    data class State(val mode: FeatureMode, val isEnabled: Boolean)

    data class IndicatorIcon(
        @DrawableRes val iconId: Int, val contentDesc: String
    )

    private val views = mutableMapOf<Int, View>()

    init {
        View.inflate(context, R.layout.view_feature_mode_indicators, this)
    }

    /**
     * Returns the ImageView, or null with no change when the layout has no view with this mode's
     * id.
     */
    fun hideIndicator(type: FeatureMode) = (findViewById(type.viewId) as ImageView?)?.let {
        it.visibility = GONE
        return@let it
    }

    fun showIndicator(type: FeatureMode) = (findViewById(type.viewId) as ImageView?)?.let {
        it.visibility = VISIBLE
        return@let it
    }

    /**
     * This goes through showIndicator, so setting an icon also makes a hidden indicator visible,
     * and it returns null without changes when the view is missing.
     */
    fun setIndicator(type: FeatureMode, icon: IndicatorIcon) = showIndicator(type)?.let {
        it.setImageResource(icon.iconId)
        it.contentDescription = icon.contentDesc
        return@let it
    }

}
