package com.veldevia.dbx_lib.composeables

import androidx.compose.ui.unit.Dp

/** The icon of a map marker. */
sealed class MarkerIcon {
    /** A drawable, with a text drawn on it (may be empty), at [size]. */
    data class Drawable(val resId: Int, val text: String, val size: Dp) : MarkerIcon()
}
