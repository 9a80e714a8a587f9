package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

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
