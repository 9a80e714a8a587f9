/*
 * Keeps a StateTracker in step with a notifier. On active it marks the tracker active and then
 * starts it; on inactive it marks it inactive and cancels its task only when one is scheduled.
 */
package unnamed;

public final class ToggleChangeListener implements StateNotifier.Listener {
    public final StateTracker tracker;

    public ToggleChangeListener(StateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onStateChanged(boolean active) {
        if (active) {
            StateTracker.setActive(this.tracker, true);
            this.tracker.start();
        } else {
            StateTracker.setActive(this.tracker, false);
            if (StateTracker.isScheduled(this.tracker)) {
                StateTracker.getTask(this.tracker).cancel();
            }
        }
    }
}
