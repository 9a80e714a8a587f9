/*
 * Implements setForegroundAsync for WorkManager work. It returns a future at once, and then, on
 * the task executor, checks that the work spec exists and is not finished. It then marks the work
 * as foreground through the starter and starts the system foreground service with the work's
 * generational ID. Any failure, including a failed check, is stored in the future instead of being
 * thrown to the caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import java.util.UUID;

public class ForegroundUpdater implements ForegroundAsyncSetter {
    public static final String TAG = Logger2.formatTag("WMFgUpdater");
    public final TaskRunner taskExecutor;
    public final ForegroundStarter progressUpdater;
    public final WorkSpecStore workSpecDao;

    @SuppressLint({"LambdaLast"})
    public ForegroundUpdater(@NonNull WorkDatabase workDatabase, @NonNull ForegroundStarter progressUpdater, @NonNull TaskRunner taskExecutor) {
        this.progressUpdater = progressUpdater;
        this.taskExecutor = taskExecutor;
        // The DAO is taken from the database once and then used on the executor thread.
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    @NonNull
    public ListenableResult<Void> setForegroundAsync(@NonNull final Context context, @NonNull final UUID uuid, @NonNull final ForegroundDetails foregroundInfo) {
        final SettableResult future = SettableResult.create();
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the future was cancelled before the task ran, the foreground steps are
                    // skipped and the task goes straight to set(null).
                    if (!future.isCancelled()) {
                        String workSpecId = uuid.toString();
                        WorkSpecRecord workSpec = ForegroundUpdater.this.workSpecDao.getWorkSpec(workSpecId);
                        // Work that is missing or already finished cannot go foreground; the
                        // exception is caught below and stored in the future.
                        if (workSpec == null || workSpec.state.isFinished()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // The starter is told first, and only then is the service started with the
                        // same foreground info.
                        ForegroundUpdater.this.progressUpdater.startForeground(workSpecId, foregroundInfo);
                        context.startService(SystemForegroundDispatcher.createStartForegroundIntent(context, WorkSpecIds.toGenerationalId(workSpec), foregroundInfo));
                    }
                    future.set(null);
                } catch (Throwable th) {
                    // Catching Throwable means every failure, checked or unchecked, completes the
                    // future, so callers are never left waiting.
                    future.setException(th);
                }
            }
        });
        return future;
    }
}
