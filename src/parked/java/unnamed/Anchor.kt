package unnamed

import androidx.compose.runtime.SlotTable
import androidx.compose.runtime.SlotWriter

/**
 * Marks the location of a group; a location of [Int.MIN_VALUE] means the anchor is no longer valid.
 */
class Anchor(loc: Int) {

    var location: Int = loc

    /**
     * Only Int.MIN_VALUE marks an anchor invalid; every other location, including negative ones,
     * counts as valid.
     */
    val valid: Boolean get() = location != Int.MIN_VALUE

    /**
     * The index is resolved by the table or writer rather than read directly from location.
     */
    fun toIndexFor(slots: SlotTable): Int = slots.anchorIndex(this)

    fun toIndexFor(writer: SlotWriter): Int = writer.anchorIndex(this)

    override fun toString(): String = "${super.toString()}{ location = $location }"
}
