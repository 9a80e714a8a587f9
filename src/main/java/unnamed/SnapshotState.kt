package unnamed

import java.util.Date

/** The state ObservableState reports: the action header's snapshot of its trip step. */
interface SnapshotState : Snapshot {
    /** An ActionHeaderBehaviourType value. */
    val behaviourCode: Int
    val tripId: Int
    val tripRef: String?
    val passengerName: String?
    val additionalPassengerCount: Int
    val isGroupedDropOff: Boolean
    val dropOffAddress: String?
    val distanceLabel: String?
    val statusText: String?
    val arrivedAt: Date?
    val willArriveAt: Date?
}
