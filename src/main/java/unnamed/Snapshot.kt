package unnamed

/** What ObservableState's observers receive (written from ObservableState; no member is read). */
interface Snapshot
