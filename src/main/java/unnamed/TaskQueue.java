package unnamed;

import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.veldevia.dbx_lib.tape.RequestTask;

/**
 * The requests that must reach the server in order (status changes, charges, stop events), kept
 * in a file so they survive a restart. process runs them oldest first against the API.
 */
public class TaskQueue {
    private final ObjectQueue<RequestTask> queue;

    /**
     * @param fileQueue the file the tasks are kept in; null keeps them in memory only
     */
    public TaskQueue(ObjectQueue<RequestTask> fileQueue) {
        this.queue = fileQueue != null ? fileQueue : new InMemoryObjectQueue<RequestTask>();
    }

    public synchronized void add(RequestTask task) {
        queue.add(task);
    }

    public synchronized int size() {
        return queue.size();
    }

    /**
     * Runs the queued tasks oldest first. A task that succeeds is removed; a blocking task that
     * fails stays at the head and stops the run, a non-blocking one that fails is dropped.
     *
     * @return true when the queue was drained, false when a blocking task failed
     */
    public synchronized boolean process(ApiProtocol api) {
        RequestTask task;
        while ((task = queue.peek()) != null) {
            boolean done;
            try {
                done = task.execute(api);
            } catch (RuntimeException e) {
                AppLogger.error("TaskQueue: {} failed - {}", task.getClass().getSimpleName(), e);
                done = false;
            }
            if (done || !task.isBlocking()) {
                queue.remove();
            } else {
                AppLogger.warn("TaskQueue: {} failed, {} task(s) left", task.getClass().getSimpleName(), queue.size());
                return false;
            }
        }
        return true;
    }
}
