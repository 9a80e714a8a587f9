/*
 * Implements Clock by passing each time reading straight to System or SystemClock. sync does
 * nothing, and createScheduler wraps a new Handler built on the given looper and callback in a
 * DefaultHandlerWrapper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

public class DefaultClock implements Clock {
    @Override
    public long nanoTime() {
        return System.nanoTime();
    }

    @Override
    public long elapsedRealtime() {
        // Counts milliseconds since boot, including time spent in deep sleep.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long uptimeMillis() {
        // Counts milliseconds since boot, excluding deep sleep.
        return SystemClock.uptimeMillis();
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void sync() {
    }

    @Override
    public HandlerWrapper createScheduler(Looper looper, @Nullable Handler.Callback callback) {
        return new DefaultHandlerWrapper(new Handler(looper, callback));
    }
}
