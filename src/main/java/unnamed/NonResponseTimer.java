package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.veldevia.dbx_lib.model.DataManager;

/**
 * The CountdownTimer the app resolves: the count of the time the driver leaves unanswered, which tells its listener
 * when the threshold is reached. The main screen starts the count; pause and cancel end one. The threshold is the
 * system settings' driver responsiveness threshold in seconds; with none set, start counts nothing.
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
    public void start() {
        int thresholdSeconds = DataManager.getInstance().getSystemSetting().getDriverResponsivenessThreshold();
        if (thresholdSeconds > 0 && !isRunning()) {
            handler.postDelayed(threshold, thresholdSeconds * 1000L);
        }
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
