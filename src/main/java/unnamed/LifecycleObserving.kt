/*
 * Declares four observe methods, each pairing a lifecycle holder with a callback for one payload
 * type.
 */
package unnamed

interface LifecycleObserving {
    fun observeStateSnapshot(lifecycleOwner: LifecycleHolder, observer: (StateSnapshot) -> Unit)
    fun observeEventPayload(lifecycleOwner: LifecycleHolder, observer: (EventPayload) -> Unit)
    fun observeUpdatePayload(lifecycleOwner: LifecycleHolder, observer: (UpdatePayload) -> Unit)
    fun observeNullableBase(lifecycleOwner: LifecycleHolder, observer: (NullableBase) -> Unit)
}
