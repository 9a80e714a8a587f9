/*
 * The calls a rate-the-rider presenter makes on its screen: stars, texts, rate-button state,
 * messages, then submit or skip.
 */
package unnamed;

/**
 * The rate-the-rider screen (RatingFragment), as its presenter drives it.
 */
public interface RateRiderView {
    void setRating(int rating);

    void setDescription(String text);

    void setDescriptionRes(int textRes);

    void setBottomDescription(String text, int colorRes);

    void hideDescription();

    void setRateButtonEnabled(boolean enabled);

    void setRateButtonAlpha(float alpha);

    void showErrorRes(int textRes);

    void showToast(String text);

    /**
     * RateRiderPresenterImpl passes the picked score, 1 to 5, with showThanks true.
     */
    void submitRating(int orderId, int ratingScoreId, boolean showThanks);

    void skipRating();
}
