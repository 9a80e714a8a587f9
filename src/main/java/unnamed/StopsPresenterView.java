package unnamed;

/**
 * What AddResumeStopsPresenter asks of the ride screen that shows the stop points.
 */
public interface StopsPresenterView {

    /** The stop buttons are brought in line with the presenter's state (nearest stop, stop in progress). */
    void updateStopsVisibility();

    /** A stop was started at startStopTimeIso. */
    void onStopAdded(String startStopTimeIso);

    /** The current ride state, or null when there is none. */
    RideStatus getRideStatus();

    /** Adding a stop here is allowed: the driver confirms it. */
    void showAddStopConfirmation();

    /** No more stops may be added; stopsCount have been made. */
    void onMaxStopsReached(int stopsCount);

    /** The current stop ended (resumed or cancelled). */
    void onStopFinished();

    /** The driver is at a stop point already added and resumed. */
    void showStopAlreadyAddedDialog();

    /** The driver is not within the radius of any planned stop point. */
    void showStopNotInRadiusDialog();
}
