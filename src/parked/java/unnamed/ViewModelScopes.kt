/*
 * Gives each ViewModel one lazily created coroutine scope, stored as a closeable under a fixed
 * key.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

val lock = LockObject()

public val ViewModel.viewModelScope: CoroutineScope
    get() {
        // The global lock makes concurrent first accesses share one scope instead of each adding
        // its own.
        synchronized(lock = lock) {
            var closeable: CloseableCoroutineScope? =
                this.getCloseable(key = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY")

            if (closeable == null) {
                closeable = JobCloseableFactory.create()
                this.addCloseable(
                    key = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", closeable = closeable
                )
            }
            return closeable
        }
    }
