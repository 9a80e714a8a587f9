/*
 * Interpolates a TextGeometricTransform field by field, passing scaleX and skewX separately
 * through the Float lerp.
 */
package unnamed

fun lerp(start: TextGeometricTransform, stop: TextGeometricTransform, fraction: Float): TextGeometricTransform {
    val interpolatedScaleX = lerp(start.scaleX, stop.scaleX, fraction)
    val interpolatedSkewX = lerp(start.skewX, stop.skewX, fraction)

    return TextGeometricTransform(interpolatedScaleX, interpolatedSkewX)
}
