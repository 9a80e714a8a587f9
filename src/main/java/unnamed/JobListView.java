package unnamed;

import java.util.List;

/**
 * What the job list presenter asks of OrdersDetailsTabsFragment: its order tabs, pages and the
 * free/busy switch.
 */
public interface JobListView {
    void createTabView(int position);

    void setOrderList(List<OrderDetailsFragItem> list);

    void setTabUnselected(int position);

    void setTabSelected(int position);

    void refreshTabTitle(int position);

    void showTabs();

    void adjustTabWidth();

    void setFreeBusyState(boolean isOn, String text);

    LifecycleHolder getCallbackHost();

    void showStopJobs();

    void loadOrders(List<OrderDetailsFragItem> orders);

    void setFreeBusyChecked(boolean isChecked);

    void hideTabs();

    boolean confirmChange(boolean isChecked);

    void hideTabDivider(int position);
}
