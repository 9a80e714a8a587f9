/*
 * Holds three mutable float components of an animation vector, read and written by index 0 to 2.
 * Equality and hashing use all three components.
 */
package unnamed

/**
 * A 3-dimensional [AnimationVector].
 */
internal class AnimationVector3D(
    internal var v1: Float,
    internal var v2: Float,
    internal var v3: Float
) : AnimationVector() {
    override val size: Int = 3

    /**
     * Indices outside 0..2 read as 0f instead of throwing.
     */
    override operator fun get(index: Int): Float {
        return when (index) {
            0 -> v1
            1 -> v2
            2 -> v3
            else -> 0f
        }
    }

    override fun reset() {
        v1 = 0f
        v2 = 0f
        v3 = 0f
    }

    /**
     * Writes to indices outside 0..2 are ignored.
     */
    override fun set(index: Int, value: Float) {
        when (index) {
            0 -> v1 = value
            1 -> v2 = value
            2 -> v3 = value
        }
    }

    override fun newZeroVector(): AnimationVector3D {
        return AnimationVector3D(0f, 0f, 0f)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AnimationVector3D) return false
        return (other.v1 == v1 && other.v2 == v2 && other.v3 == v3)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun Int.hashWithFloat(f: Float): Int = (this * 31) + f.hashCode()

    /**
     * Combines the components as (v1.hashCode() * 31 + v2.hashCode()) * 31 + v3.hashCode().
     */
    override fun hashCode(): Int {
        return v1.hashCode().hashWithFloat(v2).hashWithFloat(v3)
    }

    override fun toString(): String {
        return "AnimationVector3D: v1 = $v1, v2 = $v2, v3 = $v3"
    }
}
