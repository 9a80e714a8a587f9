package unnamed;

/**
 * Gives the app's one queue of server requests (see TaskQueue).
 */
public interface TaskQueueProvider {
    TaskQueue getTaskQueue();
}
