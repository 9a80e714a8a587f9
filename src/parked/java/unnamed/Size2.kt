/*
 * Holds a dp size and a nonzero mass, and converts the size to pixels with the system display
 * density.
 */
package unnamed

import android.content.res.Resources

internal data class Size2(val sizeInDp: Int, val mass: Float = 5f) {
    init {
        require(mass != 0f) { "mass=$mass must be != 0" }
    }

    internal fun toPixels(): Float {
        val resources = Resources.getSystem()
        val densityFactor: Float = resources.displayMetrics.density
        // For example, 10 dp at density 2.0 gives 20 px.
        return sizeInDp.toFloat() * densityFactor
    }

    override fun toString(): String = "Size(sizeInDp=$sizeInDp, mass=$mass)"
}
