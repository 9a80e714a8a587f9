package unnamed

/** The state ObservableState reports (written from ObservableState; no member is read). */
interface SnapshotState
