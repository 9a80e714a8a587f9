/*
 * cancelOrder records the order and reason, then restarts loader 1 with this object as callbacks.
 * onCreateLoader returns the instance itself, onStartLoading forces the load, and loadInBackground
 * sends the request. onLoadFinished destroys the loader and reports whether the request succeeded
 * and whether the current ride is that same business order. initLoader and setPresenter must be
 * called before cancelOrder.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsPresenter;
import com.veldevia.dbx_lib.model.CancellationReason;
import com.veldevia.dbx_lib.model.Order;

/**
 * Sends the driver's cancellation with its reason (orders/{id}/instant_cancel) off the main
 * thread and hands the outcome to the presenter. Like ProofOfDeliveryLoader, one instance is
 * model, loader and its own callbacks.
 */
public class CancellationReasonsModel extends AsyncTaskLoader<Boolean> implements LoaderManager.LoaderCallbacks<Boolean> {
    private final ApiProtocol api;
    private final RideDataStorageRepository rideStatusHolder;
    private LoaderManager loaderManager;
    private CancellationReasonsPresenter presenter;
    /**
     * Written by cancelOrder on the calling thread and read by loadInBackground on the loader's
     * background thread.
     */
    private int orderId;
    private int reasonId;

    public CancellationReasonsModel(Context context, ApiProtocol api, RideDataStorageRepository rideStatusHolder) {
        super(context);
        this.api = api;
        this.rideStatusHolder = rideStatusHolder;
    }

    public void initLoader(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    public void setPresenter(CancellationReasonsPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelOrder(int orderId, CancellationReason reason) {
        this.orderId = orderId;
        // The reason must be non-null; a null reason throws here.
        this.reasonId = reason.getReasonId();
        // restartLoader discards any earlier load under id 1, so only the latest cancellation's
        // outcome is delivered.
        loaderManager.restartLoader(1, null, this);
    }

    /** The request runs as soon as the loader manager starts the loader (restartLoader in cancelOrder). */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        ApiResponse response = api.requestInstantCancelRideWithReason(orderId, reasonId);
        // A null response, or one that is not ok, counts as a failure.
        return response != null && response.ok();
    }

    @NonNull
    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        // The loader is this same instance, so the background load reads the fields cancelOrder
        // set.
        return this;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean success) {
        // Destroying the finished loader keeps its result from being delivered again.
        loaderManager.destroyLoader(loader.getId());
        Order order = rideStatusHolder.getRideStatus().getOrder();
        // The business flag holds only when the stored ride is this very order; a ride holding
        // order 42 while orderId is 41 reports false.
        presenter.onSubmitResult(success, order != null && order.getId() == orderId && order.isBusiness());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Boolean> loader) {
    }
}
