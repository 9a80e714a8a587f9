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

/**
 * A marker's picture: the [backgroundResource] drawable, [width] by [height], with [text] centred
 * on it in [textColor] (in the font [fontResId] when given). Null when the drawable can't be had.
 */
fun createMarkerBitmap(
    backgroundResource: Int,
    fontResId: Int?,
    context: Context,
    text: String,
    textColor: Color,
    width: Dp,
    height: Dp
): Bitmap? {
    val background = ContextCompat.getDrawable(context, backgroundResource) ?: return null
    val density = context.resources.displayMetrics.density
    val w = (width.value * density).toInt().coerceAtLeast(1)
    val h = (height.value * density).toInt().coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    background.setBounds(0, 0, w, h)
    background.draw(canvas)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor.toArgb()
        textAlign = Paint.Align.CENTER
        textSize = h / 2f
        fontResId?.let { typeface = ResourcesCompat.getFont(context, it) }
    }
    canvas.drawText(text, w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
    return bitmap
}
