/*
 * Holds display data for one taxi stop plus a four-argument expand callback.
 */
package unnamed

open class TaxiStopDetails(
    val isBusiness: Boolean,
    val stopId: Long,
    val stopPosition: Int,
    val primaryAddress: String,
    val multiRiderActions: List<MultiRiderAction>,
    val autoExpand: Boolean,
    val comment: String?,
    val expandCallback: (Long, Int, Boolean, Boolean) -> Unit
) {

    // Only the stop id, the address and the rider actions take part in equality

    override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing exact classes keeps equals symmetric for this open class: a subclass
            // instance never equals a base instance.
            if (javaClass != other?.javaClass) return false

        other as TaxiStopDetails

        if (stopId != other.stopId) return false
        if (primaryAddress != other.primaryAddress) return false
        if (multiRiderActions != other.multiRiderActions) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal stops hash alike whatever
        // their comment, flags or callback.
        var result = stopId.hashCode()
        result = 31 * result + primaryAddress.hashCode()
        result = 31 * result + multiRiderActions.hashCode()
        return result
    }
}
