/*
 * Caches a shader made by subclasses for one packed size and applies it, with the default colour
 * and the given alpha, to a paint wrapper. createShader runs only when nothing is cached or the
 * size has changed.
 */
package unnamed

import android.graphics.Shader

/**
 * A brush that produces a shader based on the size and then configures
 * paint with that shader.
 */
abstract class ShaderBrush : BrushBase() {
    var shader: Shader? = null
    var lastSize: Long = PackedSize.Unspecified

    abstract fun createShader(size: Long): Shader

    final override fun applyShader(size: Long, p: PaintWrapper, alpha: Float) {
        // A local copy lets the rebuild branch and the later setShader comparison work on one
        // value.
        var shader = shader
        if (shader == null || !PackedSize.isEqual(lastSize, size)) {
            // An empty size clears the cache and resets lastSize to Unspecified. The paint then
            // gets a null shader, and the next non-empty size forces a rebuild.
            if (PackedSize.isEmpty(size)) {
                shader = null
                this.shader = null
                lastSize = PackedSize.Unspecified
            } else {
                shader = createShader(size)
                this.shader = shader
                lastSize = size
            }
        }
        // Each setter below runs only when the paint's value differs, so repeated draws at the
        // same size and alpha leave the paint untouched.
        if (!PackedColor.isEqual(p.getColor(), PackedColor.Default)) {
            p.setColorValue(PackedColor.Default)
        }
        if (p.getShader() != shader) {
            p.setShader(shader)
        }
        if (p.getAlpha() != alpha) {
            p.setAlpha(alpha)
        }
    }
}
