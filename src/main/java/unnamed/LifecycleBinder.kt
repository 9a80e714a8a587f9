/*
 * Registers a RecalculateData callback against a LifecycleHolder through one observe call.
 */
package unnamed

interface LifecycleBinder {
    fun observe(lifecycleOwner: LifecycleHolder, observer: Callback<RecalculateData, Unit>)
}
