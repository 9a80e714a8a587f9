/*
 * Mutable 2D float vector whose operations change it in place.
 */
package unnamed

data class Vector2(
    var x: Float = 0f,
    var y: Float = 0f
) {
    fun add(v: Vector2) {
        x += v.x
        y += v.y
    }

    /**
     * Dividing by zero follows float rules and gives Infinity or NaN.
     */
    fun divideBy(n: Float) {
        this.x /= n
        this.y /= n
    }

    fun scaleBy(n: Float) {
        this.x *= n
        this.y *= n
    }

    override fun toString() = "Vector(x=$x, y=$y)"
}
