package com.veldevia.dbx_lib.composeables

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Takes every tap without a ripple, so nothing beneath the element can be clicked. */
fun Modifier.disableClickAndRipple(): Modifier =
    this.clickable(interactionSource = null, indication = null, onClick = {})
