/*
 * Lists the outcome callbacks the presenter calls on the hosting screen. It also asks the screen
 * for two things: the queue action handler and the localized priority expiration text for a minute
 * count.
 */
package unnamed;

/**
 * The offer screen's outcomes, as OfferUiPresenter reports them (OfferActivity implements it).
 */
public interface OfferScreen {
    QueueActionHandler getServiceBinder();

    void onOfferConfirmed(String title, String message, int iconDrawableId);

    void onOfferBlocked(String rejectionReason);

    void onOfferRejected();

    void onOfferRejectedFromServer();

    void onOfferRejectedByPriority();

    void onOfferWithdrawn();

    void onOfferExpiredWithNetworkIssue();

    void onOfferDismissed();

    void onOfferReleased();

    void dismissIgnoredOffer();

    void destroyActivity();

    void navigateToMain();

    void showPriorityOverlay(long timeToNextPriority, String priorityMessageKey, int priorityMinutes);

    String getPriorityExpirationText(int expirationMinutes);
}
