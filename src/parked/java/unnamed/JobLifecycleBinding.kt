/*
 * Ties a coroutine Job to a lifecycle: start registers this binding as an observer, detach removes
 * it, and any owner state callback cancels the job whatever the new state is.
 */
package unnamed

import kotlinx.coroutines.Job

class JobLifecycleBinding(
    private val lifecycle: androidx.lifecycle.Lifecycle,
    private val job: Job
) : LifecycleCallbacks {

    override fun start() {
        lifecycle.addObserver(this)
    }

    override fun detach() {
        lifecycle.removeObserver(this)
    }

    override fun onOwnerStateChanged(owner: LifecycleOwner2) {
        cancelJob()
    }

    fun cancelJob() {
        job.cancel()
    }
}
