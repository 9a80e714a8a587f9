package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldevia.dbx_lib.model.JobsHistory;
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi;

import org.koin.java.KoinJavaComponent;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Loads the driver's job history page by page (drivers/self/history/{page}/{n}) for a date range
 * and tells JobsHistoryView what to show. A scroll near the end of the list loads the next page.
 */
public class JobsHistoryPresenter implements LoaderManager.LoaderCallbacks<JobsHistory> {
    public static final int ITEMS_PER_PAGE = 20;
    public static final int LOADER_ID = 371;

    public Context context;
    public LoaderManager loaderManager;
    public final boolean hasDetailsPane;
    public JobsHistoryView view;
    public long fromTime, toTime;
    public int page, pageCount;
    public boolean loading;

    public JobsHistoryPresenter(Context context, LoaderManager loaderManager, boolean hasDetailsPane, JobsHistoryView view) {
        this.context = context.getApplicationContext();
        this.loaderManager = loaderManager;
        this.hasDetailsPane = hasDetailsPane;
        this.view = view;
    }

    public void init(long fromTime, long toTime) {
        onRangeChanged(fromTime, toTime);
    }

    public void attach(Context context, JobsHistoryView view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public void onRangeChanged(long fromTime, long toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        page = 1;
        pageCount = 0;
        if (view != null) view.showLoading();
        load();
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount, long fromTime, long toTime) {
        // The next page is asked for once the last row shows, while pages remain.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && page < pageCount) {
            page++;
            if (view != null) view.showLoadMore();
            load();
        }
    }

    public void onOrderSelected(int orderId) {
        if (view == null) return;
        if (hasDetailsPane) view.showBreakdown(orderId);
        else view.openBreakdown(orderId);
    }

    public void onDatePickerClicked() {
        if (view != null) view.showDatePicker();
    }

    public void load() {
        loading = true;
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<JobsHistory> onCreateLoader(int id, Bundle args) {
        return new HistoryLoader(context, page, fromTime, toTime);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<JobsHistory> loader, JobsHistory history) {
        loading = false;
        if (view == null) return;
        view.onLoadComplete();
        if (history == null || history.getJobsHistoryOrders() == null || history.getJobsHistoryOrders().isEmpty()) {
            view.showEmptyState();
            return;
        }
        pageCount = history.getPageCount();
        view.addOrders(history.getJobsHistoryOrders());
        view.showOrdersList();
        if (hasDetailsPane && page == 1) view.selectFirstOrder();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<JobsHistory> loader) {
    }

    /** One page of history from the backend; null when the call fails. */
    public static class HistoryLoader extends AsyncTaskLoader<JobsHistory> {
        public final int page;
        public final long fromTime, toTime;

        public HistoryLoader(Context context, int page, long fromTime, long toTime) {
            super(context);
            this.page = page;
            this.fromTime = fromTime;
            this.toTime = toTime;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public JobsHistory loadInBackground() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            try {
                GTServiceApi api = KoinJavaComponent.get(GTServiceApi.class);
                Object body = api.getDriverJobsHistory(page, ITEMS_PER_PAGE, format.format(fromTime), format.format(toTime))
                        .execute().body();
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                return body == null ? null : gson.fromJson(gson.toJsonTree(body), JobsHistory.class);
            } catch (Exception e) {
                AppLogger.log("JobsHistoryPresenter: history page " + page + " failed: " + e);
                return null;
            }
        }
    }
}
