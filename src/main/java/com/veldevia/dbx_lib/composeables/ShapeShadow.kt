package com.veldevia.dbx_lib.composeables

import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color

/**
 * A soft shadow of [shape] drawn under the content when [enabled]: 4dp of blur, 2dp down, in the
 * context's screen density.
 */
fun Modifier.shapeShadow(shape: Shape, context: Context, enabled: Boolean): Modifier {
    if (!enabled) return this
    val density = context.resources.displayMetrics.density
    return this.drawBehind {
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            color = Color.Transparent.toArgb()
            setShadowLayer(4 * density, 0f, 2 * density, Color(0x40000000).toArgb())
        }
        drawIntoCanvas { it.drawOutline(shape.createOutline(size, layoutDirection, this), paint) }
    }
}
