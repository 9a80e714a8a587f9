/*
 * Runnable that calls the given trip activity's onDelayedRefresh when run, such as from a posted
 * Handler.
 */
package unnamed;

public class DelayedRefreshTask implements Runnable {
    private final TripActivity activity;

    public DelayedRefreshTask(TripActivity tripActivity) {
        this.activity = tripActivity;
    }

    @Override
    public void run() {
        activity.onDelayedRefresh();
    }
}
