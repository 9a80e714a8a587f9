/*
 * Keeps WorkRecord entries keyed by generational work id, with every map access guarded by one
 * lock object.
 */
package unnamed

internal class WorkStore {
    private val lock = Any()
    private val workItems = mutableMapOf<WorkGenerationalId, WorkRecord>()

    operator fun contains(id: WorkGenerationalId) = synchronized(lock) {
        workItems.containsKey(id)
    }

    fun remove(id: WorkGenerationalId) = synchronized(lock) { workItems.remove(id) }

    /**
     * Removes from a filtered copy, so the map is not changed while it is being iterated, and
     * returns the removed records.
     */
    fun removeByWorkSpecId(workSpecId: String) = synchronized(lock) {
        workItems
          .filterKeys { it.workSpecId == workSpecId }
          .apply { keys.forEach(workItems::remove) }
          .values.toList()
    }

    /**
     * Yields at most one record per id, even when called from several threads.
     */
    fun getOrCreate(id: WorkGenerationalId) = synchronized(lock) { workItems.getOrPut(id) { WorkRecord(id) } }

    fun getOrCreate(workSpec: WorkSpec) = getOrCreate(workSpec.toGenerationalId())

}
