/*
 * Calls reportFullyDrawn at most once and then runs and drops queued waiter callbacks, with every
 * flag read or written under lock.
 */
package unnamed

import java.util.concurrent.Executor

class FullyDrawnReporter(
    private val executor: Executor,
    private val reportFullyDrawn: ActionCallback<Unit>
) {

    private var pendingCount: Int = 0

    private var isScheduled: Boolean = false

    private var isReported: Boolean = false

    private val lock = Any()

    private val waiters = mutableListOf<ActionCallback<Unit>>()

    fun isReported(): Boolean = synchronized(lock) { isReported }

    private val scheduledRunnable = Runnable { onTaskDone() }

    /**
     * Reports only when no tasks are pending and nothing has been reported yet; notifyWaiters then
     * sets isReported, which blocks any repeat.
     */
    private fun onTaskDone() = synchronized(lock) {
        isScheduled = false
        if (pendingCount == 0 && !isReported) {
            reportFullyDrawn()
            notifyWaiters()
        }
    }

    /**
     * Each waiter runs while lock is held, and the list is then emptied so no callback runs twice.
     */
    fun notifyWaiters() = synchronized(lock) {
        isReported = true
        waiters.forEach { it() }
        waiters.clear()
    }

}
