package unnamed;

import android.os.Bundle;

/**
 * The screen of a weekly breakdown (EarningsBreakdownPresenter): its header, its list, and where
 * a tapped row leads.
 */
public interface BreakdownView {
    /** The day-details loader arguments (from and to dates, groups) the breakdown is loaded with. */
    Bundle getRequestParams();

    void openTripDetails(int orderId);

    void openReferrals();

    void openPromotions();

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void refreshList();

    void scrollToPosition(int position);
}
