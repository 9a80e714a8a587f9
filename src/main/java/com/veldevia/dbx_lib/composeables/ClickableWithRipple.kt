package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.Dp

/**
 * Sizes the element to [layoutSize] and makes it tappable while [enable]; the ripple (when
 * [enableRipple]) is a circle of that size.
 */
fun Modifier.clickableWithRipple(layoutSize: Dp, enable: Boolean, enableRipple: Boolean, onTap: () -> Unit): Modifier =
    this.size(layoutSize).clickable(
        interactionSource = null,
        indication = if (enableRipple) ripple(bounded = false, radius = layoutSize / 2) else null,
        enabled = enable,
        onClick = onTap,
    )

/** Draws the element flipped left to right (a back arrow as a forward arrow). */
fun Modifier.mirrored(): Modifier = this.scale(scaleX = -1f, scaleY = 1f)
