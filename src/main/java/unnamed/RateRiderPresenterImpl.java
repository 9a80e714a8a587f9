package unnamed;

import android.os.Bundle;

import com.veldevia.dbx.android.R;

/**
 * Presenter of the rate-the-rider screen: the driver picks one to five stars, then rates (the
 * score goes to the view to submit) or skips. The picked score survives recreation.
 */
public class RateRiderPresenterImpl implements RateRiderPresenter {
    private static final String KEY_RATING = "rating";
    private static final int[] SCORE_TEXTS = {R.string.rar_rate_score_1, R.string.rar_rate_score_2,
            R.string.rar_rate_score_3, R.string.rar_rate_score_4, R.string.rar_rate_score_5};

    private RateRiderView view;
    private int orderId;
    private int rating;

    @Override
    public void init(Bundle savedState, RateRiderView view, int orderId, boolean isMultiple) {
        this.view = view;
        this.orderId = orderId;
        rating = savedState != null ? savedState.getInt(KEY_RATING) : 0;
        if (rating > 0) {
            view.setRating(rating);
            onRatingSelected(rating, false);
        } else {
            view.setDescriptionRes(R.string.rar_how_was_you_ride);
            view.setRateButtonEnabled(false);
            view.setRateButtonAlpha(0.5f);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.rar_rate_btn) {
            // A tap before any star is picked has nothing to send.
            if (rating == 0) {
                view.showErrorRes(R.string.rar_how_was_you_ride);
                return;
            }
            view.submitRating(orderId, rating, true);
        } else if (viewId == R.id.rar_rate_later) {
            view.skipRating();
        }
    }

    @Override
    public void onRatingSelected(int rating, boolean byUser) {
        if (rating < 1 || rating > SCORE_TEXTS.length) {
            return;
        }
        this.rating = rating;
        view.setDescriptionRes(SCORE_TEXTS[rating - 1]);
        view.setRateButtonEnabled(true);
        view.setRateButtonAlpha(1f);
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(KEY_RATING, rating);
    }
}
