/*
 * Runnable that launches the intent of one ride event through ActivityIntents.launch, so that
 * handleRideEvent can post a launch to run later.
 */
package unnamed;

public class ShowIntentTask implements Runnable {
    private final TripActivity activity;
    private final RideViewModel.RideEvent event;

    public ShowIntentTask(TripActivity activity, RideViewModel.RideEvent event) {
        this.activity = activity;
        this.event = event;
    }
    @Override
    public void run() {
        ActivityIntents.launch(activity, event.getIntent());
    }
}
