package unnamed

import androidx.compose.runtime.snapshots.GlobalSnapshot
import androidx.compose.runtime.snapshots.StateRecord
import androidx.compose.runtime.snapshots.currentSnapshot
import androidx.compose.runtime.snapshots.overwritable
import androidx.compose.runtime.snapshots.readable
import androidx.compose.runtime.snapshots.withCurrent

/**
 * An integer holder that holds a primitive value for [MutableIntState] that enables reading and
 * writing directly to and from the object without requiring boxing or unboxing.
 *
 * @param value The constructor accepts the initial value of the state that is to be held.
 */
internal open class MutableIntStateImpl(value: Int) : StateObjectImpl(), MutableIntState, SnapshotMutableState<Int> {

    private var next: IntStateStateRecord

    init {
        val snapshot = currentSnapshot()
        next = IntStateStateRecord(snapshot.snapshotId, value)

        // Outside the global snapshot, a second record for the preexisting snapshot id is chained behind
        if (snapshot !is GlobalSnapshot)
            // Without this record, snapshots that cannot see the creating snapshot's record would
            // have no readable initial value.
            next.next = IntStateStateRecord(toSnapshotId(1), value)
    }

    /**
     * Under structural equality, writing a value equal to the current one is not a change.
     */
    override val policy: SnapshotMutationPolicy<Int>
        get() = structuralEqualityPolicy()

    /**
     * The primitive value held in a holder class. This is a special type that will be mutated
     * and observed.
     */
    override var intValue: Int
        get() = next.readable(this).value
        set(value) {
            next.withCurrent { current ->
                if (current.value != value) {
                    next.overwritable(this, current) {
                        this.value = value
                    }
                }
            }
        }

    /**
     * Merge the state records when two concurrent snapshots change the value. If the two changes
     * are both the same Int then the change was not a real change.
     */
    override fun mergeRecords(
        previous: StateRecord,
        current: StateRecord,
        applied: StateRecord
    ): StateRecord? {
        // These casts rely on every record in the chain being an IntStateStateRecord.
        // prependStateRecord enforces this with its own cast.
        val currentStr = current as IntStateStateRecord
        val appliedStr = applied as IntStateStateRecord
        return if (currentStr.value == appliedStr.value) {
            current
        } else {
            // null reports an unmergeable conflict, so applying the snapshot fails. For example,
            // one side writes 3 and the other writes 5.
            null
        }
    }

    /**
     * Reads through withCurrent, so it shows the value visible in the current snapshot.
     */
    override fun toString(): String =
        next.withCurrent {
            "MutableIntState(value=${it.value})@${hashCode()}"
        }

    override val firstStateRecord: StateRecord
        get() = next

    override fun prependStateRecord(value: StateRecord) {
        next = value as IntStateStateRecord
    }

    private class IntStateStateRecord(snapshotId: Long, value: Int) : StateRecord(snapshotId) {

        override fun create(): StateRecord = create(currentSnapshot().snapshotId)

        /**
         * A copied record starts with this record's value.
         */
        override fun create(snapshotId: Long): StateRecord = IntStateStateRecord(snapshotId, value)

        override fun assign(value: StateRecord) {
            // Only the value is copied; the record keeps its own snapshot id.
            this.value = (value as IntStateStateRecord).value
        }

        var value: Int = value
    }
}
