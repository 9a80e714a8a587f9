/*
 * An immutable float rectangle given by its left, top, right and bottom edges, with value
 * equality, geometry helpers and points and sizes packed into Long values. Packing puts the first
 * float's raw bits in the high 32 bits and the second float's in the low 32, wrapped by
 * Offset2.fromBits or Size2.fromBits. containsOffset and translateByOffset unpack the same layout.
 * Every transforming method returns a new Rect2.
 */
package unnamed

class Rect2(
    val left: Float, 
    val top: Float, 
    val right: Float, 
    val bottom: Float
) {
    companion object {
        @JvmField
        val Zero = Rect2(0.0f, 0.0f, 0.0f, 0.0f)
    }

    val bottomCoordinate: Float
        get() {
            return bottom
        }

    // Offsets pack x into the high 32 bits and y into the low 32 bits
    fun bottomRightOffset(): Long {
        // The mask stops the low value's sign bit from spreading into the high half when its raw
        // bits form a negative Int.
        return Offset2.fromBits((right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xFFFFFFFF))
    }

    fun containsOffset(offset: Long): Boolean {
        val x = Float.fromBits((offset shr 32).toInt())
        val y = Float.fromBits((offset and 0xFFFFFFFF.toLong()).toInt())
        // Left and top edges are inclusive, while right and bottom are exclusive. In (0,0,10,10),
        // the point (0,0) is inside and (10,5) is not. A NaN coordinate is never inside.
        return x >= left && x < right && y >= top && y < bottom
    }

    fun component1(): Float {
        return left
    }

    fun component2(): Float {
        return top
    }

    fun component3(): Float {
        return right
    }

    fun component4(): Float {
        return bottom
    }

    fun copy(
        left: Float = this.left,
        top: Float = this.top,
        right: Float = this.right,
        bottom: Float = this.bottom
    ): Rect2 {
        return Rect2(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rect2) return false
        val rect = other
        // Float.compare makes NaN equal NaN and 0.0 differ from -0.0, which keeps equals
        // consistent with Float.hashCode in hashCode.
        if (java.lang.Float.compare(left, rect.left) != 0) return false
        if (java.lang.Float.compare(top, rect.top) != 0) return false
        return if (java.lang.Float.compare(right, rect.right) != 0) {
            false
        } else java.lang.Float.compare(bottom, rect.bottom) == 0
    }

    fun getCenter(): Long {
        // Example: left 10, right 30, top 0 and bottom 20 give a centre of (20, 10).
        val centerX = left + (getRightCoordinate() - getLeftCoordinate()) / 2f
        val centerY = top + (bottomCoordinate - getTopCoordinate()) / 2f
        return Offset2.fromBits((centerX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xFFFFFFFF))
    }

    fun getHeight(): Float {
        return bottomCoordinate - getTopCoordinate()
    }

    fun getLeftCoordinate(): Float {
        return left
    }

    fun getRightCoordinate(): Float {
        return right
    }

    fun getSize(): Long {
        // Width goes in the high half and height in the low half, the same x-then-y order that
        // offsets use.
        return Size2.fromBits((getHeight().toRawBits().toLong() and 0xFFFFFFFF) or (getWidth().toRawBits().toLong() shl 32))
    }

    fun getTopCoordinate(): Float {
        return top
    }

    fun topLeftOffset(): Long {
        return Offset2.fromBits((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xFFFFFFFF))
    }

    fun getWidth(): Float {
        return getRightCoordinate() - getLeftCoordinate()
    }

    /**
     * The result is not clamped. (0,0,10,10) with (20,0,30,10) gives left 20 and right 10, which
     * isEmpty reports as empty.
     */
    fun intersect(other: Rect2): Rect2 {
        return Rect2(
            Math.max(left, other.left),
            Math.max(top, other.top),
            Math.min(right, other.right),
            Math.min(bottom, other.bottom)
        )
    }

    fun intersectLTRB(otherLeft: Float, otherTop: Float, otherRight: Float, otherBottom: Float): Rect2 {
        return Rect2(
            Math.max(left, otherLeft),
            Math.max(top, otherTop),
            Math.min(right, otherRight),
            Math.min(bottom, otherBottom)
        )
    }

    fun isEmpty(): Boolean {
        // Zero width or height also counts as empty, for example when left equals right.
        return left >= right || top >= bottom
    }

    fun overlaps(other: Rect2): Boolean {
        // Strict comparisons mean that rects sharing only an edge, such as (0,0,10,10) and
        // (10,0,20,10), do not overlap. The non-short-circuit and evaluates all four tests.
        return (left < other.right) and (other.left < right) and (top < other.bottom) and (other.top < bottom)
    }

    fun translate(translateX: Float, translateY: Float): Rect2 {
        return Rect2(left + translateX, top + translateY, right + translateX, bottom + translateY)
    }

    fun translateByOffset(offset: Long): Rect2 {
        val x = Float.fromBits((offset shr 32).toInt())
        val y = Float.fromBits((offset and 0xFFFFFFFF.toLong()).toInt())
        return Rect2(
            left + x,
            top + y,
            right + x,
            bottom + y
        )
    }

    override fun hashCode(): Int {
        return ((((left.hashCode() * 31) + top.hashCode()) * 31) + right.hashCode()) * 31 + bottom.hashCode()
    }

    override fun toString(): String {
        // Each edge is written with FloatFormat.toFixed at one decimal place.
        return "Rect.fromLTRB(" + FloatFormat.toFixed(left, 1) + ", " + FloatFormat.toFixed(top, 1) + ", " + FloatFormat.toFixed(right, 1) + ", " + FloatFormat.toFixed(bottom, 1) + ")"
    }
}
