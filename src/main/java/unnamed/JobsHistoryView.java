/*
 * The job history screen's operations that JobsHistoryPresenter calls, covering order list
 * updates, the empty, loading and load-more states, breakdown details, the date picker and the end
 * of a load.
 */
package unnamed;

import com.veldevia.dbx_lib.model.JobsHistoryOrder;

import java.util.List;

/**
 * The job history screen as JobsHistoryPresenter drives it.
 */
public interface JobsHistoryView {
    void addOrders(List<JobsHistoryOrder> orderList);

    void showEmptyState();

    void showOrdersList();

    void openBreakdown(int orderId);

    void showBreakdown(int orderId);

    void hideDetails();

    void selectFirstOrder();

    void showLoading();

    void showLoadMore();

    void showDatePicker();

    void onLoadComplete();
}
