/*
 * Holds a flip flag and a rotation in degrees; DEFAULT is unflipped with zero rotation.
 */
package unnamed

class Orientation2(val isFlipped: Boolean, val rotationDegrees: Int) {
    companion object {
        val DEFAULT = Orientation2(false, 0)
    }
}
