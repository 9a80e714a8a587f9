/*
 * Pairs a Boost with a mutable selection flag, and gives the pair value equality over both fields:
 * two items match only when the boost and the flag both match.
 */
package unnamed

class ForecastBoostListItem(
    val boost: Boost,
    var isSelected: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForecastBoostListItem) return false
        val otherItem = other
        if (boost != otherItem.boost) return false
        if (isSelected != otherItem.isSelected) return false
        return true
    }

    /**
     * The hash includes the mutable isSelected, so it changes whenever the flag is toggled.
     */
    override fun hashCode(): Int {
        var result = boost.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "ForecastBoostListItem(boost=$boost, isSelected=$isSelected)"
    }

}
