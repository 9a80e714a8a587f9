/*
 * Drives the weekly earnings screen between an EarningsModel and a Session view. showAlert
 * attaches the view, sets the loader manager, clears the cache unless the call is silent, draws
 * placeholder rows, and then asks the model for weeks and for the week summary. The presenter
 * itself is the model callback. When the summary arrives, onWeekSummaryLoaded replaces the shared
 * items list with real rows: day rows, a divider, an optional payout block, optional group rows
 * and a learn-more row. showProgress and showMessage later index that list by adapter position to
 * open day or group details, the help center or a learn-more URL, or to pick a tooltip. The
 * settings field, loaded in the constructor, is read by amount formatting and by the first-weekday
 * logic.
 */
package com.veldevia.dbx_lib.features.driver_earnings.weekly_summary;

import android.content.Context;
import android.text.SpannableString;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdown;
import com.veldevia.dbx_lib.model.EarningsPayoutBalance;
import com.veldevia.dbx_lib.model.EarningsPayoutBalanceItem;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;
import com.veldevia.dbx_lib.model.EarningsWeeklyGroupItem;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BasePresenter;
import unnamed.ConnectionStateMonitor;
import unnamed.AnalyticsTracker;
import unnamed.WeeklySummaryItem;
import unnamed.Clock3;
import unnamed.EarningsDayItem;
import unnamed.EarningsGroupItem;
import unnamed.EarningsHeaderItem;
import unnamed.EarningsModel;
import unnamed.EnvironmentMapper;
import unnamed.HelpCenterLinkProvider;
import unnamed.LayoutItem;
import androidx.loader.app.LoaderManager;
import unnamed.AppLogger;
import unnamed.MediaRepository2;
import unnamed.OrderTextFormatter;
import unnamed.ScreenView;
import unnamed.Session;
import unnamed.StringUtils;

public class EarningsWeeklySummaryPresenter extends BasePresenter<Session> implements ScreenView,
        EarningsModelContract.IDEWeekSummaryCallbacks,
        EarningsModelContract.IDEDayDetailsCallbacks {

    /**
     * Rows currently shown. renderWeekView fills it with placeholders and onWeekSummaryLoaded with
     * real rows. Click positions from the view index into this list, so it must match what is on
     * screen.
     */
    public List<WeeklySummaryItem> items;
    public EarningsModel weekModel;
    public WeakReference<Context> contextRef;
    public String currentWeekTitle;
    public String errorMessage;
    public String earningsTitle;
    public String noEarningsText;
    public String earningByTypeTitle;
    public String helpCenterTitle = null;
    public String helpCenterButton = null;
    public HelpCenterLinkProvider linkBuilder;
    public SystemSettings settings;
    public ConnectionStateMonitor connection;
    /**
     * Set by showAlert from isSilent and cleared after each loaded summary. While true, the loaded
     * rows are shown without bar animation.
     */
    public boolean isRefresh = false;
    public AnalyticsTracker analytics;

    /**
     * Strings are read once here from resources and the media repository. loadSystemSettings must
     * run before the help-center check, which reads settings. helpCenterButton stays null when
     * that feature is off.
     */
    public EarningsWeeklySummaryPresenter(Context context, EarningsModel weekModel, MediaRepository2 mediaRepository, HelpCenterLinkProvider linkBuilder, AnalyticsTracker analytics) {
        this.contextRef = new WeakReference<>(context);
        this.weekModel = weekModel;
        this.currentWeekTitle = context.getString(R.string.earnings_current_week);
        this.earningsTitle = mediaRepository.getText(MediaTexts.EarningsScreenTitle);
        this.noEarningsText = mediaRepository.getText(MediaTexts.EarningsNoEarnings);
        this.earningByTypeTitle = context.getString(R.string.earning_by_type);
        this.errorMessage = context.getString(R.string.unknown_error);
        this.helpCenterTitle = mediaRepository.getText(MediaTexts.HelpCenterEarningsTitle);
        this.linkBuilder = linkBuilder;
        this.analytics = analytics;
        loadSystemSettings();
        if (settings.isHelpCenterEnabled()) {
            this.helpCenterButton = mediaRepository.getText(MediaTexts.HelpCenterEarningsBtn);
        }
    }
    @Override
    public void onDayDetailsError() {
        Session view = getView();
        if (view == null)
            return;
        view.showLoading();
        view.reloadData();
    }
    @Override
    public void showLoading() {

        // Nothing happens until showError has stored a monitor and that monitor reports a
        // connection. Only then is the week picker dialog shown and the click tracked.
        if (connection == null || !connection.isConnected()) {
            return;
        }

        Session view = getView();
        if (view != null){
            view.showFragmentDialog();
        }

        trackWeekPickerClicked();

    }
    @Override
    public void showError(ConnectionStateMonitor networkManager) {
        // The monitor stored here is the one showLoading checks before opening the picker.
        this.connection = networkManager;
    }
    @Override
    public void hideLoading() {
        // Shows placeholder rows and reloads the summary without clearing the model cache.
        renderWeekView();
        weekModel.loadWeekSummary(this);
    }
    @Override
    public void onWeekSummaryLoaded(EarningsWeekSummary summary) {
        Session view = getView();
        if (view == null)
            return;

        view.setTitleText(getWeekTitle());

        view.setAmount(formatAmount(summary.getTotalAmount()));
        // Only a total of exactly zero picks the no-earnings subtitle. Any other value, negative
        // included, shows the normal earnings title.
        view.setSubtitle(summary.getTotalAmount() == 0 ? noEarningsText : earningsTitle);
        items = buildSummaryItems(summary.getDaysSummary(), summary.getGroupsSummary(), summary.getPayoutBalance());
        // The first seven rows are measured as the day rows, which fits a summary of seven days.
        // items must hold at least seven rows for subList.
        int[] sizes = view.calculateDayWidths(items.subList(0, 7));
        // isLoading is false here. Bars animate only when this load was not a silent refresh, and
        // isRefresh is then reset so a later load animates again.
        view.showWeeklySummary(items, sizes[0], sizes[1], false, !isRefresh, helpCenterTitle, helpCenterButton);
        view.showContent();
        isRefresh = false;
    }
    @Override
    public void onWeekSummaryError() {
        Session view = getView();
        if (view == null) return;
        // The view reloads and shows the generic unknown-error text read in the constructor.
        view.reloadData();
        view.showErrorDialog(errorMessage);
    }
    @Override
    public void onReset() {
        trackBackClicked();
    }
    @Override
    public void showAlert(Session view, boolean isSilent, LoaderManager loader) {
        // The view is attached first so renderWeekView can draw placeholders, and the loader
        // manager is set before any model request. A non-silent call clears the cache. A silent
        // one keeps the cache and also turns off bar animation for the loaded summary.
        attachView(view);
        weekModel.setLoaderManager(loader);
        isRefresh = isSilent;
        if (!isSilent) {
            weekModel.clearCache();
        }
        renderWeekView();
        weekModel.requestWeeks(null);
        weekModel.loadWeekSummary(this);
    }
    public void loadSystemSettings() {
        // Read from the DataManager singleton. Formatting, week-start and help-center checks all
        // dereference settings.
        settings = DataManager.getInstance().getSystemSetting();
    }
    @Override
    public void showProgress(int position) {
        Session view = getView();

        if (view == null)
            return;

        // position comes from the adapter and must point into the items list as last shown.
        int layout = items.get(position).getLayout();
        if (layout == R.layout.item_earnings_group_total_wrapper) {
            // Group and day clicks both need a selected week start to build the date range for
            // details.
            if (weekModel.getSelectedDate() == null)
                return; // No selected week, invalid detail request

            EarningsGroupItem earningsTitleAmountObject = (EarningsGroupItem) items.get(position);
            // A group row without a type cannot name its breakdown, so it is handled like a
            // summary load error.
            if (earningsTitleAmountObject == null || earningsTitleAmountObject.getType() == null) {
                AppLogger.error("Bad earningsTitleAmountObject response from server");
                this.onWeekSummaryError();
                return;
            }
            // Group details run from the selected week start to the capped week end, passing the
            // lower-cased type name, the row title and amount, and no day.
            weekModel.loadDayDetails(this, earningsTitleAmountObject.getType(), weekModel.getSelectedDate(),
                    getSelectedWeekEnd().getTime(), earningsTitleAmountObject.getType().name().toLowerCase(),
                    earningsTitleAmountObject.getTitle(), earningsTitleAmountObject.getAmount(), null);
            view.openTransactions();

            trackGroupClicked(earningsTitleAmountObject.getType().toString());
        } else if (layout == R.layout.item_earnings_day_total_wrapper) {
            if (weekModel.getSelectedDate() == null) {
                AppLogger.warn("Selected week from date is null, therefore, ignoring click event");
                return;
            }
            // Day rows open the transactions screen before requesting details, while group rows
            // open it after. The breakdown type is Day, and the row's own date picks the day.
            view.openTransactions();
            EarningsDayItem dayTitleAmountObject = (EarningsDayItem) items.get(position);
            weekModel.loadDayDetails(this, EarningsWeekSummary.WeeklyBreakdownType.Day,
                    weekModel.getSelectedDate(), getSelectedWeekEnd().getTime(), null,
                    dayTitleAmountObject.getTitle(), dayTitleAmountObject.getAmount(),
                    dayTitleAmountObject.getDay());
        } else if (layout == R.layout.item_earnings_learn_more) {
            // With the help center on, only the deep link is opened and no learn-more event is
            // tracked. Otherwise the URL is filled with the mapped region and the language code,
            // and it is skipped if the context is gone.
            if (settings.isHelpCenterEnabled()) {
                view.openHelpCenter3(linkBuilder.getLink("earnings_deep_link"));
            } else {
                Context context = getReferent(contextRef);
                if (context != null) {
                    String learnMoreUrl = context.getResources().getString(R.string.earnings_learn_more_url,
                            EnvironmentMapper.mapRegion(settings.getRegionID()), OrderTextFormatter.getLanguageCode());
                    AppLogger.debug("goToLearnMore URL: {}", learnMoreUrl);
                    view.openLearnMore(learnMoreUrl);
                }
                trackLearnMoreClicked();
            }
        }

    }
    @Override
    public void showMessage(int position) {
        // Any row before the last gets the bottom tooltip variant and the last row gets the plain
        // one. For example, with 12 rows, position 11 gets EARNINGS_HELP_CENTER_KEY and position 5
        // gets the BOTTOM key.
        if (settings.isHelpCenterEnabled()) {
            Session view = getView();
            if (view != null) {
                if (position < items.size() - 1) {
                    view.showToolTip(ToolTipManager.EARNINGS_HELP_CENTER_KEY_BOTTOM);
                } else {
                    view.showToolTip(ToolTipManager.EARNINGS_HELP_CENTER_KEY);
                }
            }
        }
    }

    /**
     * Row order is: one day row per entry in days, a divider, the payout block only when the
     * balance has items, the by-type header only when groups exist, one row per group, then
     * learn-more. Day names come from position, starting at the region's first weekday, not from
     * each entry's date. balance and its item list must be non-null.
     */
    public final List<WeeklySummaryItem> buildSummaryItems(List<EarningsDaysBreakdown> days,
                                                List<EarningsWeeklyGroupItem> groups, EarningsPayoutBalance balance) {
        Calendar weekStartCalendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves the calendar to that weekday within its current week; only the
        // weekday name is used from it.
        weekStartCalendar.set(Calendar.DAY_OF_WEEK, Clock3.getFirstDayOfWeek(settings.getRegionID()));

        List<WeeklySummaryItem> localItems = new ArrayList<>();

        for (int i = 0; i < days.size(); i++) {
            EarningsDaysBreakdown day = days.get(i);
            String dayName = OrderTextFormatter.getLocalizedWeekdayName(weekStartCalendar);
            localItems.add(new EarningsDayItem(dayName, day.getAmount(), formatAmount(day.getAmount()),
                    day.getRatio(), day.isHasBreakdown(), day.getDay()));
            weekStartCalendar.add(Calendar.DAY_OF_WEEK, 1);
        }

        localItems.add(new LayoutItem(R.layout.item_earnings_white_divider));

        if (balance.getItems().size() > 0) {
            localItems.add(new EarningsHeaderItem(balance.getHeaderTitle()));
            localItems.add(new LayoutItem(R.layout.item_earnings_payout_balance_white_divider_top));
            for (EarningsPayoutBalanceItem item : balance.getItems()) {
                // Payout rows use type None, no breakdown and the payout layout, so the group
                // branch of showProgress, which matches the group total layout, never handles
                // them.
                EarningsGroupItem groupItem = new EarningsGroupItem(
                        EarningsWeekSummary.WeeklyBreakdownType.None, item.getTitle(),
                        item.getValue(), formatAmount(item.getValue()), false,
                        R.layout.item_earnings_payout_balance);
                localItems.add(groupItem);
            }
            localItems.add(new LayoutItem(R.layout.item_earnings_payout_balance_white_divider_bottom));
        }

        if (groups.size() > 0) {
            localItems.add(new EarningsHeaderItem(earningByTypeTitle));
        }

        for (int i = 0; i < groups.size(); i++) {
            EarningsWeeklyGroupItem group = groups.get(i);
            EarningsGroupItem groupItem = new EarningsGroupItem(group.getType(), group.getDisplayName(),
                    group.getAmount(), formatAmount(group.getAmount()), group.isHasBreakdown());
            localItems.add(groupItem);
        }
        localItems.add(new LayoutItem(R.layout.item_earnings_learn_more));
        return localItems;
    }

    /**
     * Gives the loading view the same leading shape as real data: seven zero-amount day rows with
     * ratio 0, no breakdown and the current date, then the divider and learn-more.
     */
    public final List<WeeklySummaryItem> buildPlaceholderItems() {
        Calendar weekStartCalendar = Calendar.getInstance();
        weekStartCalendar.set(Calendar.DAY_OF_WEEK, Clock3.getFirstDayOfWeek(settings.getRegionID()));

        List<WeeklySummaryItem> localItems = new ArrayList<>();

        double dayAmount = 0;
        for (int i = 0; i < 7; i++) {
            String dayName = OrderTextFormatter.getLocalizedWeekdayName(weekStartCalendar);
            localItems.add(new EarningsDayItem(dayName, dayAmount, formatAmount(dayAmount), 0, false, new Date()));
            weekStartCalendar.add(Calendar.DAY_OF_WEEK, 1);
        }

        localItems.add(new LayoutItem(R.layout.item_earnings_white_divider));
        localItems.add(new LayoutItem(R.layout.item_earnings_learn_more));
        return localItems;
    }

    /**
     * Clears the amount and subtitle, starts the shimmer and shows placeholder rows with isLoading
     * and animation on. Without an attached view nothing happens and items is left unchanged.
     */
    public final void renderWeekView() {
        Session view = getView();
        if (view != null) {
            view.setTitleText(getWeekTitle());
            view.setAmount(new SpannableString(""));
            view.setSubtitle("");
            view.showShimmer();
            items = buildPlaceholderItems();
            int[] sizes = view.calculateDayWidths(items.subList(0, 7));
            view.showWeeklySummary(items, sizes[0], sizes[1], true, true, helpCenterTitle, helpCenterButton);
        }
    }

    /**
     * The end is the start plus min(days since start + 1, 7). A week that started three days ago
     * gives 3 + 1 = 4, so it ends at start + 4 days. A week that started seven or more days ago
     * ends at start + 7. With no selected date, the start is this week's regional first weekday at
     * the current time of day.
     */
    public final Calendar getSelectedWeekEnd() {
        Calendar currentDateCalendar = Calendar.getInstance();
        Calendar weekStartCalendar = Calendar.getInstance();
        Date weekStartDate = weekModel.getSelectedDate();
        if (weekStartDate != null) {
            weekStartCalendar.setTime(weekStartDate);
        } else {
            weekStartCalendar.set(Calendar.DAY_OF_WEEK, Clock3.getFirstDayOfWeek(settings.getRegionID()));
        }
        Calendar weekEndCalendar = Calendar.getInstance();
        weekEndCalendar.setTime(weekStartCalendar.getTime());
        long diff = currentDateCalendar.getTimeInMillis() - weekStartCalendar.getTimeInMillis();

        // using the smallest value between 7 and the number of days between the week's start and today
        // this is needed so that the end date won't go beyond today's date
        weekEndCalendar.add(Calendar.DAY_OF_MONTH, Math.min((int) (TimeUnit.MILLISECONDS.toDays(diff) + 1), 7));
        return weekEndCalendar;
    }

    public final String getWeekTitle() {
        Date weekStart = weekModel.getSelectedDate();
        // A missing selection counts as the current week. A past week's title needs the context
        // and is empty once the reference is cleared.
        if (weekStart == null || Clock3.isCurrentWeek(weekStart)) {
            return currentWeekTitle;
        }
        if (contextRef == null || contextRef.get() == null) {
            return "";
        }
        return OrderTextFormatter.formatDateRange(contextRef.get(), weekStart);
    }

    private static <T> T getReferent(WeakReference<T> ref) {
        // Returns null for a missing reference or one whose context has been cleared.
        if (ref == null || ref.get() == null) {
            return null;
        }
        return ref.get();
    }
    /**
     * Every tracking method below sends the selected week's date string under the same
     * first_date_of_clicked_week key.
     */
    public final void trackWeekPickerClicked() {
        HashMap<String, Object> trackProps = new HashMap<>();
        trackProps.put("first_date_of_clicked_week", weekModel.getSelectedDateString());
        analytics.trackEventWithProperties("dbx|earnings|weekly_screen|week_picker_clicked", trackProps);
    }

    public final void trackGroupClicked(String selectedGroup) {
        HashMap<String, Object> trackProps = new HashMap<>();
        trackProps.put("first_date_of_clicked_week", weekModel.getSelectedDateString());
        trackProps.put("group", selectedGroup);
        analytics.trackEventWithProperties("dbx|earnings|weekly_screen|group_clicked", trackProps);
    }

    public final void trackBackClicked() {
        HashMap<String, Object> trackProps = new HashMap<>();
        trackProps.put("first_date_of_clicked_week", weekModel.getSelectedDateString());
        analytics.trackEventWithProperties("dbx|earnings|weekly_screen|back_button_clicked", trackProps);
    }

    public final void trackLearnMoreClicked() {
        HashMap<String, Object> trackProps = new HashMap<>();
        trackProps.put("first_date_of_clicked_week", weekModel.getSelectedDateString());
        analytics.trackEventWithProperties("dbx|earnings|weekly_screen|learn_more_clicked", trackProps);
    }

    @Override
    public void onRetry() {
        // The context reference is cleared before the base retry. After this, past-week titles are
        // empty and the non-help-center learn-more URL is no longer opened.
        contextRef.clear();
        super.onRetry();
    }

    private SpannableString formatAmount(double amount) {
        // Uses the currency symbol and region from settings, so it cannot run before
        // loadSystemSettings.
        return OrderTextFormatter.formatStyledDecimal(1f, StringUtils.formatCurrencySymbol(settings.getCurrencySymbol()),
                amount, settings.getRegionID());
    }

}
