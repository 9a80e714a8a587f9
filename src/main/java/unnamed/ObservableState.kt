/*
 * Interface for snapshot observers, state reads and action-header events.
 */
package unnamed

interface ObservableState {

    fun addObserver(observer: Callback<Snapshot, Unit>)
    /**
     * The default body does nothing, so implementers need not support removal.
     */
    fun removeObserver(observer: Callback<Snapshot, Unit>) {}
    fun getState(): SnapshotState?
    fun observeEvents(observer: Callback<ActionHeaderEvent, Unit>)
    fun observeData(observer: Callback<Snapshot, Unit>)
    fun current(): SnapshotState?
}
