package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * The referrals screen (ReferralsEarningsFragment) as ReferralsPresenter drives it. The
 * presenter's names lead to the screen's own: its list in view is the screen's showContent, its
 * list hidden the screen's showEmptyState; the date picker is the
 * host's date range dialog; the invite actions open the passenger invite screen.
 */
public interface ReferralsView {
    void refresh();

    void showSubtitle(String subtitle);

    void showEmptyState();

    void showContent();

    void showNoReferrals();

    void showNotActive();

    void showSummary(double total, int joined, int pending);

    void openInvitePass();

    void openDatePicker(double minDate, double maxDate, int selectedOption, String tabTag);

    void setItems(ArrayList<Object> itemToDraw, boolean lastChunkSent);

    void showLoadingMessage(int messageResId);

    void onDateRangeSelected(long minDate, long maxDate);

    void hideDialogProgress();

    default void showLoadingMessage() {
        showLoadingMessage(0);
    }

    default void setProgressVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showLoadingMessage();
        } else {
            hideDialogProgress();
        }
    }

    default void hideLoading() {
        hideDialogProgress();
    }

    default void setDateRangeText(String range) {
        showSubtitle(range);
    }

    default void showDatePicker(long startDate, long endDate) {
        onDateRangeSelected(startDate, endDate);
    }

    default void showItems(ArrayList<Object> items, boolean lastPageReached) {
        setItems(items, lastPageReached);
    }

    default void showSummaryTotals(double rewardSum, int activatedCount, int waitingCount) {
        showSummary(rewardSum, activatedCount, waitingCount);
    }

    default void showList() {
        showContent();
    }

    default void hideList() {
        showEmptyState();
    }

    default void showProgramDisabled() {
        showNotActive();
    }

    default void showRewardDetails(int driverReward, int passengerReward, int regionId, String currencySymbol) {
        openInvitePass();
    }

    default void showShareOptions() {
        openInvitePass();
    }
}
