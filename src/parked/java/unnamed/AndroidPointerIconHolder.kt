/*
 * Holds a platform PointerIcon that is assigned after construction; equality, hashing and text
 * form all come from that icon.
 */
package unnamed

import android.view.PointerIcon

class AndroidPointerIconHolder : z12 {
    /**
     * Reading this before it is assigned throws, and hashCode and toString always read it.
     */
    lateinit var pointerIcon: PointerIcon

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AndroidPointerIconHolder
        return pointerIcon == other.pointerIcon
    }

    override fun hashCode(): Int = pointerIcon.hashCode()

    override fun toString(): String = "AndroidPointerIcon(pointerIcon=$pointerIcon)"
}
