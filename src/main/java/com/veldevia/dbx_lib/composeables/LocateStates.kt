package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.R

/**
 * What the map's locate button does and shows; [isLoading] while the map moves to the driver,
 * [isVisible] while the button shows.
 */
sealed class LocateStates(val onClick: () -> Unit, isVisible: Boolean = true) {
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isVisible: MutableState<Boolean> = mutableStateOf(isVisible)

    /** The icon: the driver's location, or the route for a button that shows the route. */
    open val icon: Int get() = R.drawable.ic_navigation_my_location

    /** The icon's tint. */
    open val imageTint: LocateStateImageTint get() = LocateStateImageTint.IconPrimary

    /** Locates the driver. */
    open class Locate(onClick: () -> Unit = {}) : LocateStates(onClick)

    /** The button of a map showing a route; [isActive] once the camera has settled, tinted then. */
    class Active(val isActive: Boolean, onClick: () -> Unit) : Locate(onClick) {
        override val imageTint: LocateStateImageTint
            get() = if (isActive) LocateStateImageTint.IconInteractive else LocateStateImageTint.IconPrimary
    }

    /** Shows the route. */
    class Route(onClick: () -> Unit) : LocateStates(onClick) {
        override val icon: Int get() = R.drawable.ic_navigation_route
    }

    /** Locates the driver or, while [showRoute], shows the route; a click switches between them. */
    class LocateAndRoute(
        isVisible: Boolean,
        val showRoute: Boolean,
        val onLocate: () -> Unit,
        val onRoute: () -> Unit
    ) : LocateStates(if (showRoute) onRoute else onLocate, isVisible) {
        override val icon: Int
            get() = if (showRoute) R.drawable.ic_navigation_route else R.drawable.ic_navigation_my_location
    }

    enum class LocateStateImageTint { IconInteractive, IconPrimary }
}
