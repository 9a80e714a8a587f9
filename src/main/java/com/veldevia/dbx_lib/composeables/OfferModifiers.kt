package com.veldevia.dbx_lib.composeables

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A shadow of [elevation] under [shape]; [clip] clips the content to the shape too. */
fun Modifier.elevatedShadow(shape: Shape, context: Context, clip: Boolean, elevation: Dp): Modifier =
    shadow(elevation = elevation, shape = shape, clip = clip)

/** A click that ignores a second tap while the first is still being handled (within 500 ms). */
fun Modifier.safeClickable(onClick: () -> Unit): Modifier = composed {
    var lastClick by remember { mutableLongStateOf(0L) }
    clickable {
        val now = System.currentTimeMillis()
        if (now - lastClick >= 500L) {
            lastClick = now
            onClick()
        }
    }
}
