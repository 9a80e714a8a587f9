/*
 * Fetches one order's breakdown through a Loader and turns it into rows for a
 * HistoryBreakdownView. start shows loading and restarts the loader, and BreakdownLoader calls the
 * API off the main thread. onLoadFinished either shows the empty state or builds the row list and
 * hands it to the view. stop destroys the loader and drops the view, and later callbacks check for
 * a null view before using it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.OrderBreakdown;
import com.veldevia.dbx_lib.model.SystemSettings;

import org.koin.java.KoinJavaComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads one past order's breakdown (orders/{id}/breakdown) and turns it into the rows HistoryBreakdownFragment lists:
 * the totals header (a row when the layout has no app bar, else the app bar's header), the route, each group of the
 * breakdown, the totals, the rider's rating and the learn-more row.
 */
public class HistoryBreakdownPresenterImpl implements HistoryBreakdownPresenter, LoaderManager.LoaderCallbacks<OrderBreakdownResponse> {

    public static final int LOADER_ID = 372;

    public final Context context;
    public HistoryBreakdownView view;
    public final LoaderManager loaderManager;
    public final int orderId;
    public final boolean noAppBarLayout;
    public final String orderCurrentId;
    public final MediaRepository2 mediaRepository;
    public final HelpCenterLinkProvider helpCenterRepository;
    public final AnalyticsTracker analytics;

    public HistoryBreakdownPresenterImpl(Context context, HistoryBreakdownView view, LoaderManager loaderManager, int orderId,
                                         boolean noAppBarLayout, String orderCurrentId, MediaRepository2 mediaRepository,
                                         HelpCenterLinkProvider helpCenterRepository, ResourceFetcher resourceFetcher,
                                         FeatureFlagStore featureFlagStore, AnalyticsTracker analytics) {
        // Only the application context is kept, and BreakdownLoader is created with it.
        this.context = context.getApplicationContext();
        this.view = view;
        this.loaderManager = loaderManager;
        this.orderId = orderId;
        this.noAppBarLayout = noAppBarLayout;
        this.orderCurrentId = orderCurrentId;
        this.mediaRepository = mediaRepository;
        this.helpCenterRepository = helpCenterRepository;
        this.analytics = analytics;
    }

    @Override
    public void start() {
        if (!noAppBarLayout) view.initHeaderAnimation();
        // Rows already on screen stay while reloading; the spinner appears only for an empty list.
        if (!view.hasItems()) view.showLoading();
        // restartLoader drops any earlier load under the same id and starts a new one, so each
        // start fetches again.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void stop() {
        loaderManager.destroyLoader(LOADER_ID);
        // The view is cleared after the loader is gone; onLoadFinished and the learn-more click
        // both return early once it is null.
        view = null;
    }

    @Override
    public void reportVisiblePosition(Context context, int firstVisiblePosition) {
        AppLogger.debug("breakdown first visible row {}", firstVisiblePosition);
    }

    @NonNull
    @Override
    public Loader<OrderBreakdownResponse> onCreateLoader(int id, Bundle args) {
        return new BreakdownLoader(context, orderId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<OrderBreakdownResponse> loader, OrderBreakdownResponse response) {
        if (view == null) return;
        view.hideLoading();
        // A null response, or one that is not ok, counts as no breakdown; a breakdown without
        // totals also shows the empty state.
        OrderBreakdown breakdown = response == null || !response.ok() ? null : response.getOrderBreakdown();
        if (breakdown == null || breakdown.getTotals() == null) {
            view.showNoResults();
            return;
        }
        view.hideNoResults();
        SystemSettings settings = DataManager.getInstance().getSystemSetting();
        String currency = settings.getCurrencySymbol();
        int decimals = settings.getRegionID();
        double total = amount(breakdown.getTotals().getTotal());
        OrderBreakdown.OrderRoute route = breakdown.getRoute();
        // The start time is shown as day and short month in the device locale, e.g. 05 Mar; no
        // route or no start time gives an empty date.
        String date = route == null || route.getStartedAt() == null ? ""
                : new SimpleDateFormat("dd MMM", Locale.getDefault()).format(route.getStartedAt());
        // Falls back to the numeric order id when the route has none.
        String bookingId = route == null || route.getOrderId() == null ? String.valueOf(orderId) : route.getOrderId();

        List<HistoryBreakdownAdapter.BreakdownRow> rows = new ArrayList<>();
        // Without an app bar, the totals header is the first list row; otherwise the same values
        // go to the view's app bar header.
        if (noAppBarLayout) rows.add(new TotalsHeaderRow(total, date, bookingId));
        else view.showHeader(total, currency, decimals, bookingId, date);
        if (route != null) rows.add(new DriveSummaryRow(route));
        if (breakdown.getBreakdown() != null) {
            for (List<OrderBreakdown.BreakdownRow> group : breakdown.getBreakdown()) {
                for (OrderBreakdown.BreakdownRow row : group) {
                    // A Common row with a non-empty description switches to the two-line type,
                    // e.g. label Tip with description Cash; an empty description keeps it Common.
                    OrderBreakdown.RowType type = row.getRowType() == OrderBreakdown.RowType.Common && !StringUtils.isEmpty(row.getDescription())
                            ? OrderBreakdown.RowType.CommonTwoLines : row.getRowType();
                    rows.add(new FeeRow(type, row.getLabel(), row.getDescription(), amount(row), row.isValueIsMonetary(), row.getIcons()));
                }
            }
        }
        OrderBreakdown.Totals totals = breakdown.getTotals();
        // Totals rows follow in the fixed order total, collected, balance, and a null entry is
        // skipped.
        for (OrderBreakdown.BreakdownRow row : new OrderBreakdown.BreakdownRow[]{totals.getTotal(), totals.getCollected(), totals.getBalance()}) {
            if (row != null) {
                rows.add(new TotalRow(OrderBreakdown.RowType.TotalsHeader, row.getLabel(), amount(row), row.isValueIsMonetary(), row.getDescription(), false));
            }
        }
        // The rating row appears only when the breakdown has a rider rating that is enabled for
        // display.
        if (breakdown.getRiderRating() != null && breakdown.getRiderRating().isDisplayEnabled()) {
            rows.add(new RateRiderRow(orderId, breakdown.getRiderRating()));
        }
        rows.add(new LearnMoreRow(context -> {
            if (view != null) view.openHelpCenter("earnings");
        }));
        view.showItems(rows, currency, decimals, mediaRepository.getText(MediaTexts.HelpCenterEarningsTitle),
                mediaRepository.getText(MediaTexts.HelpCenterEarningsBtn));
    }

    private static double amount(OrderBreakdown.BreakdownRow row) {
        try {
            // A null row or value gives 0, and so does text that does not parse; e.g. 12.50 gives
            // 12.5 but abc gives 0.
            return row == null || row.getValue() == null ? 0 : Double.parseDouble(row.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<OrderBreakdownResponse> loader) {
    }

    /** The order's breakdown from the backend. */
    public static class BreakdownLoader extends AsyncTaskLoader<OrderBreakdownResponse> {
        public final int orderId;

        public BreakdownLoader(Context context, int orderId) {
            super(context);
            this.orderId = orderId;
        }

        @Override
        protected void onStartLoading() {
            // Nothing is cached, so every start of loading calls the API again.
            forceLoad();
        }

        @Override
        public OrderBreakdownResponse loadInBackground() {
            // Runs on the loader's background thread, and the API client is fetched from Koin on
            // each load.
            return KoinJavaComponent.<ApiProtocol>get(ApiProtocol.class).getOrderBreakdown(orderId);
        }
    }
}
