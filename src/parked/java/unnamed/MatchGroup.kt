/*
 * Value holder for a matched string and its index range, with equals, hashCode and toString
 * written out over both fields in the way a data class would generate them.
 */
package unnamed

class MatchGroup(
    val value: String,
    val range: IndexRange
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchGroup) return false

        if (value != other.value) return false
        if (range != other.range) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        // Equal value and range pairs give equal hashes, which keeps hashCode consistent with
        // equals.
        result = 31 * result + range.hashCode()
        return result
    }

    override fun toString(): String =
        "MatchGroup(value=$value, range=$range)"

}
