package unnamed;

import java.util.concurrent.Executor;

/**
 * An executor that can return availability.
 */
public interface AvailableExecutor extends Executor {
    /**
     * Returns whether the executor is available.
     */
    public boolean isAvailable();
}
