package unnamed

/**
 * The app's one queue of server requests. The queue is kept in memory, so requests queued while
 * offline are sent once the connection is back within the same process.
 */
class RequestTaskQueueProvider : TaskQueueProvider {

    private val taskQueue = TaskQueue(null)

    override fun getTaskQueue(): TaskQueue = taskQueue
}
