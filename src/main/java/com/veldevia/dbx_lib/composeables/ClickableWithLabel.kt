package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.clickable
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Makes the element clickable; [label] is what accessibility services announce for the click.
 */
fun Modifier.clickableWithLabel(
    enabled: Boolean = true,
    label: String? = null,
    showIndication: Boolean = true,
    onClick: () -> Unit
): Modifier = if (showIndication) {
    this.clickable(enabled = enabled, onClickLabel = label, onClick = onClick)
} else {
    this.clickable(interactionSource = null, indication = null, enabled = enabled, onClickLabel = label, onClick = onClick)
}

/** Makes the element clickable, with the default ripple. */
fun Modifier.customClickable(onClick: () -> Unit): Modifier = this.clickable(onClick = onClick)

/** Makes the element clickable with a ripple of [rippleSize] radius, clipped to its bounds when [bounded]. */
fun Modifier.clickableWithLabel(bounded: Boolean, rippleSize: Dp, onClick: () -> Unit): Modifier =
    this.clickable(interactionSource = null, indication = ripple(bounded = bounded, radius = rippleSize), onClick = onClick)

/** Makes the element clickable, with the ripple only when [withRipple]. */
fun Modifier.clickableWithLabel(enabled: Boolean, withRipple: Boolean, onClick: () -> Unit): Modifier =
    clickableWithLabel(enabled = enabled, showIndication = withRipple, onClick = onClick)
