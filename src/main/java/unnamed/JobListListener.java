package unnamed;

import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsType;
import com.veldevia.dbx_lib.model.Order;

/** The presenter of OrdersDetailsTabsFragment's order tabs, as the fragment calls it. */
public interface JobListListener {
    void attach(JobListView view, boolean hasUpcoming);

    void updateOrder(OrderDetailsType type, Order order);

    void setOrders(Order current, Order upcoming);

    void onFreeBusyChanged(Order current, boolean isChecked);

    void onViewCreated();

    void onTabSelected(int position);

    void onTabUnselected(int position);
}
