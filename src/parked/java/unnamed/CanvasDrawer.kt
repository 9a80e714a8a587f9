/*
 * Forwards glyph and nine-patch drawing to the matching Canvas methods without changing any
 * argument. drawGlyphs reads glyphCount glyph ids from glyphIdOffset and two floats per glyph, x
 * then y, from positionOffset; the two nine-patch methods differ only in taking an integer Rect or
 * a float RectF destination.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.fonts.Font

internal object CanvasDrawer {
    fun drawGlyphs(
        canvas: Canvas,
        glyphIds: IntArray,
        glyphIdOffset: Int,
        positions: FloatArray,
        positionOffset: Int,
        glyphCount: Int,
        font: Font,
        paint: Paint
    ) {
        canvas.drawGlyphs(
            glyphIds,
            glyphIdOffset,
            positions,
            positionOffset,
            glyphCount,
            font,
            paint
        )
    }

    fun drawNinePatch(canvas: Canvas, patch: NinePatch, dst: Rect, paint: Paint?) {
        canvas.drawPatch(patch, dst, paint)
    }

    fun drawNinePatchF(canvas: Canvas, patch: NinePatch, dst: RectF, paint: Paint?) {
        canvas.drawPatch(patch, dst, paint)
    }
}
