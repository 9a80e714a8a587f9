/*
 * Property-style interface around a platform Paint, covering colour, blending, stroke, shader and
 * filter settings.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Shader

interface PaintWrapper {
    val paint: Paint
    var blendMode: BlendMode
    val color: Color
    var alpha: Float
    fun setStyle(style: PaintingStyle)
    var strokeWidth: Float
    var strokeCap: StrokeCap
    var strokeJoin: StrokeJoin
    var strokeMiterLimit: Float
    var pathEffect: PathEffect?
    var shader: Shader?
    var colorFilter: ColorFilter?
    var filterQuality: FilterQuality
    /**
     * color is read-only here, so changes go through this setter.
     */
    fun setColorValue(colorValue: Color)
}
