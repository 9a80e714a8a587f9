/*
 * Abstract presenter for an earnings breakdown list. It holds the header values and list entries
 * that a BreakdownView shows, and formats amounts and times with system settings loaded at
 * construction. It also turns item clicks into navigation calls on the view. updateBreakdown
 * attaches the view, stores the header state and asks the model to load data with the view's
 * request parameters. items is not assigned in this class, so it must be set before getTripsIndex
 * or onItemClicked run.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;

import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.EarningsDayBreakdownItem;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownGroup;
import com.veldevia.dbx_lib.model.EarningsWeekSummary.WeeklyBreakdownType;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class EarningsBreakdownPresenter extends BasePresenter<BreakdownView> implements BreakdownPresenterApi {
    /**
     * Held weakly so the presenter does not keep the context alive; onDestroy clears it, and after
     * that get() returns null.
     */
    public final WeakReference<Context> contextRef;
    public WeeklyBreakdownType breakdownType;
    /**
     * Entries shown in the list, indexed by adapter position in onItemClicked.
     */
    public List<BreakdownEntry> items;
    public EarningsModel model;
    public boolean showBreakdown;
    public SystemSettings settings;
    public double total;
    public String title;

    public EarningsBreakdownPresenter(Context context, EarningsModel model) {
        this.contextRef = new WeakReference<>(context);
        this.model = model;
        // Settings are read once here; formatAmount and formatTime see later changes only if
        // loadSystemSettings is called again.
        loadSystemSettings();
    }

    /**
     * Returns the referent, or null when the reference itself is null or has been cleared.
     */
    public static <T> T deref(WeakReference<T> weakReference) {
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return weakReference.get();
    }

    @Override
    public void updateBreakdown(BreakdownView view, boolean showBreakdown, String title, double total, WeeklyBreakdownType breakdownType, Date date, boolean refresh) {
        attachView(view);
        this.showBreakdown = showBreakdown;
        this.total = total;
        this.title = title;
        this.breakdownType = breakdownType;
        this.model.loadBreakdown(view.getRequestParams());
    }

    public SpannableString formatAmount(double amount) {
        // Uses the currency symbol and region ID from the loaded settings, with the first argument
        // fixed at 1.0f.
        return OrderTextFormatter.formatStyledDecimal(1.0f, StringUtils.formatCurrencySymbol(this.settings.getCurrencySymbol()), amount, this.settings.getRegionID());
    }

    public void addBreakdownItems(List<BreakdownEntry> list, EarningsDaysBreakdownGroup earningsDaysBreakdownGroup) {
        // Stays -1 for non-trip groups; in a Trips group it is overwritten with each item's order
        // ID before that item is added.
        int orderId = -1;
        for (int index = 0; index < earningsDaysBreakdownGroup.getItems().size(); index++) {
            EarningsDayBreakdownItem earningsDayBreakdownItem = (EarningsDayBreakdownItem) earningsDaysBreakdownGroup.getItems().get(index);
            SpannableString formatAmount = formatAmount(earningsDayBreakdownItem.getAmount());
            // After onDestroy the context passed here is null.
            String paymentTypeString = OrderTextFormatter.getPaymentTypeString(this.contextRef.get(), earningsDayBreakdownItem.getPaymentType());
            String displayTransactionLabel = earningsDayBreakdownItem.getDisplayTransactionLabel();
            // Trip rows show the pickup address in place of the transaction label.
            if (earningsDaysBreakdownGroup.getType() == WeeklyBreakdownType.Trips) {
                displayTransactionLabel = earningsDayBreakdownItem.getPickupAddress();
                orderId = earningsDayBreakdownItem.getOrderId();
            }
            list.add(new EarningsBreakdownItem(earningsDaysBreakdownGroup.getType(), displayTransactionLabel, formatAmount, paymentTypeString, formatTime(earningsDayBreakdownItem.getIssuedAt()), earningsDayBreakdownItem.isHasBreakdown(), earningsDayBreakdownItem.isCorrected(), earningsDayBreakdownItem.isCancelled(), orderId, earningsDayBreakdownItem.getIcons()));
        }
    }

    public int getTripsIndex() {
        // The trips row is looked for only at position 1, and only when the breakdown is shown and
        // there are more than two entries. For example, three entries with entry 1 of type Trips
        // return 1, and two entries return -1.
        if (this.showBreakdown && this.items.size() > 2 && this.items.get(1).getType() == WeeklyBreakdownType.Trips) {
            return 1;
        }
        return -1;
    }

    public String getBreakdownTitle(WeeklyBreakdownType weeklyBreakdownType) {
        // Supplies the subtitle that updateHeader passes to the view; here it is always empty.
        return "";
    }

    public final String formatTime(Date date) {
        String timeFormat = this.settings.getTimeFormat();
        // Uses the settings' pattern and the device default locale, then uppercases the result, so
        // any letters such as an am/pm marker come out in capitals.
        return new SimpleDateFormat(timeFormat, Locale.getDefault()).format(date).toUpperCase();
    }

    public void loadSystemSettings() {
        this.settings = DataManager.getInstance().getSystemSetting();
    }

    @Override
    public void onItemClicked(int position) {
        // position must be a valid index into items; the entry is fetched even when no view is
        // attached.
        BreakdownEntry entry = this.items.get(position);
        BreakdownView view = getView();
        if (view != null) {
            switch (entry.getType()) {
                case Trips:
                    // Trips entries are cast to EarningsBreakdownItem, the type addBreakdownItems
                    // creates, and their details are opened by sort order.
                    view.openTripDetails(((EarningsBreakdownItem) entry).getSortOrder());
                    return;
                case Referrals:
                    view.openReferrals();
                    return;
                case Promotions:
                    view.openPromotions();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so any later formatting call gets a null context.
        this.contextRef.clear();
    }

    @Override
    public void updateHeader() {
        BreakdownView view = getView();
        if (view != null) {
            view.setTitle(this.title);
            view.setSubtitle(getBreakdownTitle(this.breakdownType));
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        BreakdownView view = getView();
        if (view != null) {
            view.refreshList();
            // Passes -1 when no trips row is found.
            view.scrollToPosition(getTripsIndex());
        }
    }
}
