package com.veldevia.dbx_lib.composeables

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlin.math.roundToInt

/**
 * A marker's bitmap: [backgroundResource] drawn at [width] x [height] with [text] centred on it in
 * [textColor] (and [fontResId] when given); null when the drawable is missing.
 */
fun createMarkerBitmap(
    backgroundResource: Int,
    fontResId: Int?,
    context: Context,
    text: String,
    textColor: Color,
    width: Dp,
    height: Dp,
): Bitmap? {
    val density = context.resources.displayMetrics.density
    val w = (width.value * density).roundToInt().coerceAtLeast(1)
    val h = (height.value * density).roundToInt().coerceAtLeast(1)
    val drawable = ContextCompat.getDrawable(context, backgroundResource) ?: return null
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, w, h)
    drawable.draw(canvas)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor.toArgb()
        textSize = h / 2f
        textAlign = Paint.Align.CENTER
        fontResId?.let { typeface = ResourcesCompat.getFont(context, it) }
    }
    canvas.drawText(text, w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
    return bitmap
}
