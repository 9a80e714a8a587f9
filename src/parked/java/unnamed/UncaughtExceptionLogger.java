/*
 * Routes uncaught exceptions to the error log of its owner's monitor under a fixed tag.
 */
package unnamed;

/**
 * An {@link java.lang.Thread.UncaughtExceptionHandler} which logs the provided
 * throwable and message.
 */
public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final LoggingHost owner;
    public final String tag;

    public UncaughtExceptionLogger(LoggingHost owner, String tag) {
        this.owner = owner;
        // The tag is validated before it is stored.
        Preconditions4.checkNotEmpty(tag);
        this.tag = tag;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable e) {
        // Synchronized on this handler, so failures on several threads are logged one at a time.
        this.owner.getMonitor().error().log(this.tag, e);
    }
}
