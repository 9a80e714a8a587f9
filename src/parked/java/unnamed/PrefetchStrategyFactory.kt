/*
 * Builds default lazy-layout callbacks, prefetching two nested items unless told otherwise.
 */
@file:JvmName("PrefetchStrategyFactory")

package unnamed

fun createPrefetchStrategy(nestedPrefetchItemCount: Int = 2): LazyLayoutCallbacks {
    return LazyLayoutCallbacksDefaultImpl(nestedPrefetchItemCount)
}
