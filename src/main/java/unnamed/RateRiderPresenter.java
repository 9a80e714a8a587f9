package unnamed;

import android.os.Bundle;

/**
 * Presenter of the rate-the-rider screen.
 */
public interface RateRiderPresenter {
    /**
     * @param savedState the state saveState wrote, or null on a fresh start
     * @param isMultiple whether the order had several riders
     */
    void init(Bundle savedState, RateRiderView view, int orderId, boolean isMultiple);

    void onViewClicked(int viewId);

    /** @param byUser whether the driver picked it, not a restore */
    void onRatingSelected(int rating, boolean byUser);

    void saveState(Bundle outState);
}
