package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * Makes the element clickable; [label] is what accessibility services announce for the click.
 */
fun Modifier.clickableWithLabel(
    enabled: Boolean = true,
    label: String? = null,
    onClick: () -> Unit
): Modifier = this.clickable(enabled = enabled, onClickLabel = label, onClick = onClick)
