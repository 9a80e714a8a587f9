package unnamed

/**
 * Every hook defaults to doing nothing, and createObserver returns null unless overridden. enter
 * and getObserver only forward to onEnter and createObserver, so implementers override those two
 * to change behaviour.
 */
interface SnapshotObserver {
    fun onChanged(snapshot: androidx.compose.runtime.snapshots.f, changed: Set<Any>) {
    }

    @Experimental
    fun createObserver(parent: androidx.compose.runtime.snapshots.f?, readonly: Boolean): ObserverPair? {
        return null
    }

    fun onAttached(
        snapshot: androidx.compose.runtime.snapshots.f,
        parent: androidx.compose.runtime.snapshots.f?,
        observers: ObserverPair?
    ) {
    }

    @Experimental
    fun onEnter(snapshot: androidx.compose.runtime.snapshots.f) {
    }

    fun enter(snapshot: androidx.compose.runtime.snapshots.f) {
        onEnter(snapshot)
    }

    fun getObserver(parent: androidx.compose.runtime.snapshots.f?, readonly: Boolean): ObserverPair? {
        return createObserver(parent, readonly)
    }
}
