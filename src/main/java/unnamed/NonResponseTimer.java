package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The CountdownTimer the app resolves: the count of the time the driver leaves unanswered, which tells its listener
 * when the threshold is reached. Nothing in the app starts a count; pause and cancel end one.
 */
public class NonResponseTimer implements CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable threshold = this::onThreshold;
    private Listener listener;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRunning() {
        return handler.hasCallbacks(threshold);
    }

    @Override
    public void pause() {
        handler.removeCallbacks(threshold);
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(threshold);
    }

    private void onThreshold() {
        if (listener != null) {
            listener.onNonResponseThresholdReached();
        }
    }
}
