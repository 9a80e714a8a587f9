/*
 * Lets callers observe values of type T, tied to a lifecycle holder.
 */
package unnamed

import kotlin.Function1 as Callback

interface Observable<T> {
  fun observe(lifecycleOwner: LifecycleHolder, notifyHandler: Callback<in T, Unit>)
}
