/*
 * Drives a referrals screen through a weakly held view and context. It runs two loaders through
 * LoaderManager, with itself as the callback: a summary and a paged invite list. Each load call
 * raises loaderCount and each onLoadFinished lowers it, and render runs only once the count is
 * back to zero. onScroll requests the next page near the end of the list, onDatesPicked clears and
 * reloads both loaders, and onDestroyView drops the references and the loaders.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.DriverInvites;
import com.veldevia.dbx_lib.model.InviteInfo;
import com.veldevia.dbx_lib.model.InvitesSummary;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReferralsPresenter implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * onCreateLoader tells the two requests apart by these ids and reads their arguments back
     * through these keys.
     */
    private static final int LOADER_ID_SUMMARY = 100;
    private static final int LOADER_ID_LIST = 101;
    private static final String ARG_PAGE = "page";
    private static final String ARG_DATE_START = "date_from";
    private static final String ARG_DATE_END = "date_to";

    public WeakReference<Context> contextRef;
    public long startDate;
    public long endDate;
    /**
     * True from loadInvitesPage until a list result arrives; onScroll starts no other page while
     * it is set.
     */
    public boolean isLoading;
    public boolean lastPageReached;
    public SystemSettings.AffiliationProgramType affiliationProgramType;
    public InvitesSummary summary;
    public ArrayList<Object> items;
    /**
     * Taken from limitInvites; when true, render shows the summary as totals instead of adding it
     * to items.
     */
    public boolean showSummary;
    public WeakReference<ReferralsView> viewRef;
    public String timeZoneId;
    public LoaderManager loaderManager;
    public AnalyticsTracker tracker;

    /**
     * Number of loads still outstanding; render waits until this returns to zero.
     */
    public int loaderCount = 0;
    /**
     * Next page to request, starting at 1.
     */
    public int page = 1;

    public ReferralsPresenter(
            Context context,
            LoaderManager loaderManager,
            SystemSettings.AffiliationProgramType affiliationProgramType,
            String timeZoneId,
            boolean limitInvites,
            ReferralsView view,
            AnalyticsTracker tracker) {
        this.affiliationProgramType = affiliationProgramType;
        this.contextRef = new WeakReference<>(context);
        this.timeZoneId = timeZoneId;
        this.showSummary = limitInvites;
        this.viewRef = new WeakReference<>(view);
        items = new ArrayList<>();
        this.loaderManager = loaderManager;
        this.tracker = tracker;

        // Must run after the viewRef and timeZoneId assignments, since showDateRange reads both.
        initDateRange();
    }

    private void initDateRange() {
        //We want to set The currentTime to be ended Today and backwards to be start of one week back
        long now = DateTimeUtils.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        //make sure we start from the start of the day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // seven days in milliseconds
        startDate = calendar.getTimeInMillis() - 604800000L;

        // Seconds and milliseconds are still zero, so endDate becomes 23:59:00.000 today.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        endDate = calendar.getTimeInMillis();
        showDateRange();
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    public <T> T clearReference(WeakReference<?> reference) {
        if (reference != null)
            reference.clear();
        // Always returns null, typed to whatever the caller assigns it to.
        return null;
    }

    public void onInviteAction() {
        ReferralsView view = getReferenceOrNull(viewRef);
        if (view == null)
            return;


        // Only PayWithGett, ShareTheApp and Both act here; any other type, such as Off, leaves the
        // view untouched.
        switch (affiliationProgramType) {
            case PayWithGett:
                SystemSettings.Invitation invitationSettings = getInvitationSettings();
                SystemSettings systemSetting = getSystemSettings();
                view.showRewardDetails(
                        invitationSettings.getDriverReward(),
                        invitationSettings.getPassengerReward(),
                        systemSetting.getRegionID(),
                        systemSetting.getCurrencySymbol());
                break;

            case ShareTheApp:
            case Both:
                tracker.trackSource("my_referrals");
                view.showShareOptions();
                break;
        }
    }


    public void updateDateRange() {
        ReferralsView view = getReferenceOrNull(viewRef);
        if (view == null)
            return;
        view.showDatePicker(startDate, endDate);
    }

    public final void showDateRange() {
        ReferralsView view = getReferenceOrNull(viewRef);
        if (view == null)
            return;
        String range;
        range = String.format("%s - %s", DateTimeUtils.formatDate(timeZoneId, startDate), DateTimeUtils.formatDate(timeZoneId, endDate));
        view.setDateRangeText(range);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object o) {
        AppLog.debug("One of loaders has finished. LoaderCounter: {} with id: {}", loaderCount, loader.getId());
        // Counted down before the id check, so results of either loader count toward the render
        // below.
        loaderCount--;
        int loaderId = loader.getId();
        if (loaderId == LOADER_ID_LIST) {
            // The casts assume the list loader yields an InvitesResult and the summary loader an
            // InvitesSummaryResponse.
            InvitesResult invitesResult = (InvitesResult) o;
            DriverInvites driverInvites = invitesResult.getDriverInvites();
            // The page number changes only when a page actually arrived.
            isLoading = false;
            if (driverInvites != null) {
                addInvites(driverInvites.getInvitesInfoList());
                // Once the last page is flagged, onScroll stops requesting more.
                lastPageReached = driverInvites.isLast();
                page++;
            }
        } else if (loaderId == LOADER_ID_SUMMARY) {
            InvitesSummaryResponse summaryResp = (InvitesSummaryResponse) o;
            summary = summaryResp.getInvitesSummary();
            addSummary();
        }

        if (loaderCount == 0) {
            //If everything has loaded (all active loaders finished their job)
            render();
        }

    }

    public SystemSettings.Invitation getInvitationSettings() {
        return getSystemSettings().getInvitation();
    }

    public SystemSettings getSystemSettings() {
        return DataManager.getInstance().getSystemSetting();
    }


    public <T> T getReferenceOrNull(WeakReference<T> ref) {
        T referring = null;
        if (ref != null && ref.get() != null) {
            referring = ref.get();
        }
        return referring;
    }

    public final boolean hasStats() {
        // Needs summary to be non-null; addSummary checks that first.
        return summary.getWaitingCount() != 0 || summary.getActivatedCount() != 0 || summary.getRewardSum() != 0;
    }


    public void onDatesPicked(long startDate, long endDate) {
        AppLog.info("onDatesPicked");
        // Picking the same range does nothing and keeps the pages already loaded.
        if (this.startDate != startDate || this.endDate != endDate) {
            items.clear();
            page = 1;
            // Both loaders are restarted below, which drops any result still pending.
            loaderCount = 0;
            this.startDate = startDate;
            this.endDate = endDate;
            showDateRange();

            // After these two calls loaderCount is 2, so render runs only once both have returned.
            loadSummary(this.startDate, this.endDate);
            loadInvitesPage(page, this.startDate, this.endDate);
        }
    }

    public void onScroll(int totalItemCount, int firstVisibleItem, int visibleItemCount) {
        // Paging stops when all pages are in or the list holds three items or fewer.
        if (lastPageReached || totalItemCount <= 3)
            return;

        // Loads when the last visible row is within three of the end; with 20 items, first 10 and
        // 7 visible, 17 ≥ 17 triggers a load.
        boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount - 3);
        AppLog.debug("onScroll loadMore={}", loadMore);

        if (loadMore && !isLoading) {
            loadInvitesPage(page, startDate, endDate);
        }

    }

    @Override
    public DataLoader onCreateLoader(int id, Bundle args) {
        Context context = getReferenceOrNull(contextRef);
        // Once onDestroyView has cleared the context, no loader is created.
        if (context == null)
            return null;

        // The summary bundle has no page entry, so page reads as 0 there and goes unused.
        int page = args.getInt(ARG_PAGE);
        long startDate = args.getLong(ARG_DATE_START);
        long endDate = args.getLong(ARG_DATE_END);
        String startDateMonth = DateFormatter.format(new Date(startDate));
        String endDateMonth = DateFormatter.format(new Date(endDate));

        if (id == LOADER_ID_SUMMARY) {
            return new SummaryLoader(context, startDateMonth, endDateMonth);
        } else if (id == LOADER_ID_LIST) {
            return new InvitesLoader(context, page, startDateMonth, endDateMonth);
        }

        // Any other id gets no loader.
        return null;
    }

    public void trackEvent(String action) {
        tracker.trackSimpleEvent(action);
    }

    public void addInvites(ArrayList<InviteInfo> response) {
        items.addAll(response);
    }

    public void addSummary() {
        // Skipped when there is no summary, when all three stats are zero, or when showSummary is
        // on, since render then shows totals instead.
        if (summary == null || !hasStats() || showSummary)
            return;

        boolean merged = mergeSummary();
        if (!merged)//if no merge was possible, then add summary separately
            items.add(0, summary);
    }

    public void onPassengerTrackingShown() {
        trackEvent("Refer passenger tracking screen appears");
        ReferralsView view = getReferenceOrNull(viewRef);
        if (view == null)
            return;
        // Shows progress before both loads start; page is not reset, so the list continues from
        // the current page.
        view.setProgressVisibility(0);
        loadSummary(startDate, endDate);
        loadInvitesPage(page, startDate, endDate);
    }

    public void loadInvitesPage(int page, long startDate, long endDate) {
        // Set before the restart so a scroll in between does not request the same page twice.
        isLoading = true;
        loaderCount++;
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putLong(ARG_DATE_START, startDate);
        args.putLong(ARG_DATE_END, endDate);

        // restartLoader replaces any running list loader, and the page in these arguments is what
        // onCreateLoader requests.
        loaderManager.restartLoader(LOADER_ID_LIST, args, this);
    }

    public void loadSummary(long startDate, long endDate) {
        loaderCount++;
        Bundle args = new Bundle();
        args.putLong(ARG_DATE_START, this.startDate);
        args.putLong(ARG_DATE_END, this.endDate);

        loaderManager.restartLoader(LOADER_ID_SUMMARY, args, this);
    }

    public void onDestroyView() {
        // With both references cleared, later callbacks find no view and return early.
        clearReference(contextRef);
        clearReference(viewRef);
        destroyLoaders();
    }

    public void destroyLoaders() {
        loaderManager.destroyLoader(LOADER_ID_SUMMARY);
        loaderManager.destroyLoader(LOADER_ID_LIST);
    }

    /**
     * Try to combine the summary into the items array,
     * but if the first item in items array is not invite summary
     * or list is empty (or index 0 is null:) ) it will do nothing
     *
     * @return if the merge did something
     */
    public final boolean mergeSummary() {
        if (!items.isEmpty()) {
            Object o = items.get(0);
            if (o instanceof InvitesSummary) {
                InvitesSummary summary = (InvitesSummary) o;
                // The item already at index 0 takes the new values in place, so it keeps its
                // position.
                summary.update(this.summary);
                return true;
            }
        }
        return false;
    }

    public void render() {

        ReferralsView view = getReferenceOrNull(viewRef);

        if (view == null)
            return;

        if (items.size() > 0) {
            view.showItems(items, lastPageReached);
            // Totals appear only when the summary was kept out of items by showSummary and has
            // loaded.
            if (showSummary && summary != null) {
                view.showSummaryTotals(summary.getRewardSum(), summary.getActivatedCount(), summary.getWaitingCount());
            }
            view.showList();
        } else {

            // With no items, Off shows the disabled state, and any other type shows the empty and
            // no-referrals states.
            if (affiliationProgramType == SystemSettings.AffiliationProgramType.Off) {
                view.showProgramDisabled();
            } else {
                view.showEmptyState();
                view.showNoReferrals();
            }
            view.hideList();
        }
        // Loading is hidden on both branches.
        view.hideLoading();
    }

}
