/*
 * Drives a referral screen: it builds a one-week date range at construction, loads an invites
 * summary for that range through a LoaderManager, and pushes the formatted summary, reward text
 * and labels into a weakly held view. onStart restarts loader 830, whose result also scrolls the
 * view to the summary; reloadInvites restarts loader 831, which refreshes without scrolling. Both
 * loaders read the same range fields, which requestData passes as Bundle extras and onCreateLoader
 * reads back. Text keys switch on the program type fixed in the constructor: PayWithGett gets its
 * own keys and any other type gets the default ones.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.InvitesSummary;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class InvitesPresenter extends BasePresenter<ReferralView> implements ScreenLifecycle, LoaderManager.LoaderCallbacks<Object> {
    /**
     * Held weakly so the presenter does not keep the view or loader manager alive; every use
     * dereferences first and skips the work when the result is null.
     */
    public WeakReference<ReferralView> view;
    public WeakReference<LoaderManager> loader;
    public SystemSettings.AffiliationProgramType programType;
    public long rangeStart;
    public long rangeEnd;
    public String dateFormat;
    public final MediaRepository2 resources;
    public InvitesSummary invitesSummary;
    public AnalyticsTracker tracker;

    public InvitesPresenter(Context context,
                            ReferralView view,
                            LoaderManager loader,
                            MediaRepository2 resources,
                            AnalyticsTracker tracker) {
        super(context);
        this.view = new WeakReference<>(view);
        this.loader = new WeakReference<>(loader);
        this.programType = getProgramType();
        dateFormat = regionSettings.getDateFormat();
        this.resources = resources;
        this.tracker = tracker;
        // Runs last so rangeStart and rangeEnd are set before onStart can request data.
        initDateRange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 830: summary loader, 831: summary update loader
        LoaderManager loaderManager = dereference(loader);
        if (loaderManager != null) {
            // Destroying both ids removes the loaders this presenter started, so no further
            // results arrive after destroy.
            loaderManager.destroyLoader(830);
            loaderManager.destroyLoader(831);
        }
    }


    @Override
    public void onStart() {
        ReferralView view = dereference(this.view);
        if (view != null) {
            // restartLoader drops any earlier loader with id 830, so each start fetches fresh data
            // for the current range.
            requestData(830);
        }
    }

    @Override
    public void onDismiss() {
        ReferralView referralView = dereference(view);
        if (referralView != null) {
            referralView.dismiss();
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // Returns null, so no loader is created, when the base presenter's subclass reference is
        // unset or has been cleared.
        if (subclass == null || subclass.get() == null) {
            return null;
        }
        // Reads back the range that requestData stored; both loader ids use the same bundle keys.
        long millisStart = args.getLong("date_from");
        long millisEnd = args.getLong("date_to");
        String strFrom = DateFormatter.format(new Date(millisStart));
        String strTo = DateFormatter.format(new Date(millisEnd));

        return new SummaryLoader(subclass.get(), strFrom, strTo);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // The result is stored before the id switch, so an id other than 830 or 831 replaces the
        // summary without refreshing the view.
        invitesSummary = ((InvitesSummaryResponse) data).getInvitesSummary();
        switch (loader.getId()) {
            case 830:
                updateView(true);
                break;
            case 831:
                updateView(false);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    @Override
    public void onJoinClicked() {
        // Tracked before the view check, so the event is recorded even when the view is already
        // gone.
        tracker.trackSimpleEvent("dbx|pay_with_gett|busy_screen|join_gett|button_clicked");
        ReferralView referralView = dereference(view);
        if (referralView != null) {
            // Both and ShareTheApp take the same branch; any other program type does nothing
            // beyond the tracked event.
            switch (programType) {
                case PayWithGett:
                    referralView.openPayWithGettInvite(rewardSettings.getDriverReward(),
                            rewardSettings.getPassengerReward(),
                            regionSettings.getRegionID(),
                            regionSettings.getCurrencySymbol());
                    break;
                case Both:
                case ShareTheApp:
                    tracker.trackSource("busy_screen");
                    referralView.openShareApp();
                    break;
                default:
                    break;
            }
        }
    }

    public void requestData(int loaderId) {
        Bundle args = new Bundle();
        args.putLong("date_from", rangeStart);
        args.putLong("date_to", rangeEnd);

        LoaderManager loaderManager = dereference(loader);
        if (loaderManager != null) {
            // Passing this as the callbacks routes loader creation and results back to
            // onCreateLoader and onLoadFinished.
            loaderManager.restartLoader(loaderId, args, this);
        }
    }

    public void updateView(boolean isScrollToAble) {
        ReferralView referralView = dereference(view);
        // Nothing is shown until a summary has loaded; the range label is the two formatted bounds
        // joined by " - ".
        if (referralView != null && invitesSummary != null) {
            String dateRange = String.format("%s - %s",
                    Clock3.formatDate(dateFormat, rangeStart),
                    Clock3.formatDate(dateFormat, rangeEnd));

            referralView.showInvitesSummary(dateRange,
                    regionSettings.getCurrencySymbol(),
                    regionSettings.getRegionID(),
                    invitesSummary.getRewardSum(),
                    String.valueOf(invitesSummary.getWaitingCount()),
                    getPendingInvitesLabel(),
                    getReferralEarningsLabel());

            if (isScrollToAble) {
                referralView.scrollToSummary();
            }
        }
    }

    @Override
    public void updateRewardText() {
        ReferralView referralView = dereference(view);
        if (referralView != null) {
            // Only the driver reward is used here, both in the main message and in the values
            // passed to the view.
            int rewardValue = rewardSettings.getDriverReward();
            String currencySymbol = regionSettings.getCurrencySymbol();
            String mainMessage = getMainMessage(rewardValue, currencySymbol);
            referralView.showRewardInfo(getButtonText(), mainMessage, rewardValue, currencySymbol);
        }
    }

    @Override
    public void reloadInvites() {
        // Reloads only after a first summary has arrived, and uses id 831 so the view refreshes
        // without scrolling.
        if (invitesSummary != null) {
            requestData(831);
        }
    }

    public final String getMainMessage(int rewardValue, String currencySymbol) {
        MediaTexts resourceKey;
        // Value and symbol are joined with no space, so 10 and "$" give "10$", which is passed to
        // the text lookup as its argument.
        final String rewardString = rewardValue + currencySymbol;

        switch (programType) {
            case PayWithGett:
                resourceKey = MediaTexts.StaPwgMainMsg;
                break;
            default:
                resourceKey = MediaTexts.StaMainMsg;
        }

        return resources.getText(resourceKey, rewardString);
    }

    public final String getButtonText() {
        MediaTexts resourceKey;
        switch (programType) {
            case PayWithGett:
                resourceKey = MediaTexts.StaPwgButton;
                break;
            default:
                resourceKey = MediaTexts.StaButton;
        }

        return resources.getText(resourceKey);
    }

    public final String getReferralEarningsLabel() {
        MediaTexts resourceKey;
        switch (programType) {
            case PayWithGett:
                resourceKey = MediaTexts.StaPwgReferralEarnings;
                break;
            default:
                resourceKey = MediaTexts.StaReferralEarnings;
        }

        return resources.getText(resourceKey);
    }

    public final String getPendingInvitesLabel() {
        MediaTexts resourceKey;
        switch (programType) {
            case PayWithGett:
                resourceKey = MediaTexts.StaPwgPendingInvites;
                break;
            default:
                resourceKey = MediaTexts.StaPendingInvites;
        }

        return resources.getText(resourceKey);
    }

    // Range runs from midnight seven days ago to 23:59 today.
    public void initDateRange() {
        long currentTime = Clock3.now();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long currTimeRounded = cal.getTimeInMillis();
        // 604800000 ms is 7 × 24 × 3600 × 1000, so this subtracts seven days from today's
        // midnight.
        rangeStart = currTimeRounded - 604800000L;

        // Seconds and milliseconds stay zero from the earlier step, so the end is 23:59:00.000 of
        // the current day.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        rangeEnd = cal.getTimeInMillis();
    }
}
