/*
 * RxJava scheduler that gives each new worker its own NewThreadWorker built from one thread
 * factory; by default that is a shared factory.
 */
package unnamed;

import io.reactivex.rxjava3.internal.schedulers.NewThreadWorker;
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler2 {
    public static final RxThreadFactory THREAD_FACTORY;
    public final ThreadFactory threadFactory;

    static {
        // Thread priority comes from the system property rx3.newthread-priority, default 5,
        // clamped to 1..10; for example 12 becomes 10 and 0 becomes 1.
        RxThreadFactory rxThreadFactory = new RxThreadFactory("RxNewThreadScheduler", Math.max(1, Math.min(10, Integer.getInteger("rx3.newthread-priority", 5).intValue())));
        THREAD_FACTORY = rxThreadFactory;
    }

    public NewThreadScheduler() {
        this(THREAD_FACTORY);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public Scheduler2.Worker createWorker() {
        return new NewThreadWorker(this.threadFactory);
    }
}
