/*
 * A ThreadFactory that builds each thread with the default factory, wrapping the task in
 * PriorityRunnable with argument 0.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory
    implements ThreadFactory {
    public final String threadName;
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(@NonNull String name)  {
        Preconditions4.checkNotNull(name, "Name must not be null");
        threadName = name;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable runnable) {
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        // Every thread gets the same name; nothing is appended to tell them apart.
        thread.setName(threadName);
        return thread;
    }
}
