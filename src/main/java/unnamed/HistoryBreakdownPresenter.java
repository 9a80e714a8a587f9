package unnamed;

import android.content.Context;

/** The order breakdown screen's presenter: loads the breakdown when started, drops its load when stopped. */
public interface HistoryBreakdownPresenter {

    void start();

    void stop();

    /** Told which row is first on screen once the list is laid out. */
    void reportVisiblePosition(Context context, int firstVisiblePosition);
}
