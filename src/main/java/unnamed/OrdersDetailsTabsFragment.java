/*
 * Hosts a tabbed pager of order details with a free/busy switch and a stop-jobs bar, and acts as
 * the view for a presenter resolved from the dependency root. The presenter is attached in
 * onCreateView with the has-upcoming flag from the arguments. It then gets view-created events,
 * order updates and tab events, and calls back here to load pages and to build, style, show or
 * hide tabs. The hosting activity must implement OrdersDetailsTabsCallback: onResume pulls the
 * current and upcoming orders from it and turns polling on, and onDetach turns polling off.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.BaseMainActivity;
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsType;
import com.veldevia.dbx_lib.model.Order;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrdersDetailsTabsFragment extends DbxBaseFragment implements JobListView, CompoundButton.OnCheckedChangeListener, ViewHost {

    public static final String TAG = "cT1";
    /**
     * Argument key for the flag handed to the presenter on attach; it is read with a false default
     * when absent.
     */
    private static final String HAS_UPCOMING_KEY = "HAS_UPCOMING_KEY";

    public JobListListener presenter;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SwitchCompat freeBusySwitch;
    public ViewGroup stopJobsContainer;
    public TextView stopReceiveJobsText;

    public TabSelectionListener tabSelectionListener;
    public ViewGroup tabContainer;
    public OrdersDetailsTabsCallback callback;
    public OrdersPagerAdapter ordersAdapter;

    /**
     * Puts the flag in the arguments so it is restored with the fragment; a null Boolean cannot be
     * unboxed by putBoolean, so callers must pass a value.
     */
    public static OrdersDetailsTabsFragment newInstance(final Boolean hasUpcoming) {
        final Bundle args = new Bundle();
        args.putBoolean(HAS_UPCOMING_KEY, hasUpcoming);

        final OrdersDetailsTabsFragment fragment = new OrdersDetailsTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void createTabView(int position) {
        final TabLayout.Tab tab = tabLayout.getTabAt(position);

        // override layout
        final RelativeLayout customView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_offer_tabs_layout, tabLayout, false);

        // The tab at position must already exist. Later calls look up the title and divider inside
        // this custom view by id.
        tab.setCustomView(customView);
    }

    /**
     * Sizes the stop-jobs bar to 64dp in pixels plus the activity's bottom map inset. For example,
     * density 2.0 and an inset of 48px give (int)(128.5) + 48 = 176px.
     */
    public final void adjustStopJobsHeight(final View view) {
        final View ordersDetailsContainer = view.findViewById(R.id.offers_details_tab_container);
        final View stopJobsContainer = view.findViewById(R.id.fot_cl_stop_jobs);

        // Nothing changes unless both views exist and the activity is a BaseMainActivity; any
        // exception is logged rather than thrown.
        if (ordersDetailsContainer != null && stopJobsContainer != null) {
            try {
                // The stopJobs view is 64dp tall plus the activity's bottom inset
                final FragmentActivity activity = getActivity();
                if (activity instanceof BaseMainActivity) {
                    final int stopJobsHeight = 64;
                    final int bottomInset = ((BaseMainActivity) activity).getMapInsets().bottom;

                    // Adding 0.5 before truncating rounds the dp-to-pixel value to the nearest
                    // pixel.
                    final int height = (int) (getResources().getDisplayMetrics().density * stopJobsHeight + 0.5f) + bottomInset;

                    final ViewGroup.LayoutParams params = stopJobsContainer.getLayoutParams();
                    // An unchanged height is skipped to avoid a needless relayout.
                    if (params != null && params instanceof ConstraintLayout.LayoutParams && params.height != height) {
                        params.height = height;
                        stopJobsContainer.setLayoutParams(params);
                        stopJobsContainer.requestLayout();
                    }
                }
            } catch (Exception e){
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Requires arguments set through newInstance. It must run before onViewCreated, which calls
     * presenter.onViewCreated.
     */
    public final void initPresenter() {
        presenter = DependencyDefinitions.resolveFromRoot(JobListListener.class);
        presenter.attach(this, getArguments().getBoolean(HAS_UPCOMING_KEY, false));
    }

    public void updateOrder(final OrderDetailsType type, final Order order) {
        presenter.updateOrder(type, order);
    }

    public void setOrders(final Order current, final Order upcoming) {
        presenter.setOrders(current, upcoming);
    }

    @Override
    public void setOrderList(List<OrderDetailsFragItem> list) {
        // Requires loadOrders to have created the adapter; this only replaces its items.
        ordersAdapter.setItems(list);
    }

    @Override
    public void setTabUnselected(final int position) {
        // Needs the custom view set by createTabView; the selected tab gets a bold title,
        // unselected ones the default typeface.
        final View view = tabLayout.getTabAt(position).getCustomView();
        final TextView tabTitle = (TextView) view.findViewById(R.id.order_tab_title);
        tabTitle.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void setTabSelected(final int position) {
        final View view = tabLayout.getTabAt(position).getCustomView();
        final TextView tabTitle = (TextView) view.findViewById(R.id.order_tab_title);
        tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void refreshTabTitle(final int position) {
        final TabLayout.Tab tab = tabLayout.getTabAt(position);
        final View view = tab.getCustomView();
        final TextView tabTitle = (TextView) view.findViewById(R.id.order_tab_title);
        // The custom layout has its own title view, so the tab's text, which comes from the
        // pager's page titles, is copied into it.
        tabTitle.setText(tab.getText());
    }

    @Override
    public void showTabs() {
        // Created once and reused so that hideTabs removes the same instance that is added here.
        if (tabSelectionListener == null) {
            tabSelectionListener = new TabSelectionListener(viewPager, presenter);
        }

        // Rebuilds the tabs from the pager's adapter, replacing existing tabs and their custom
        // views.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectionListener);
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void adjustTabWidth() {
        // on tablets in landscape the tabs take half of the screen width
        if (isTablet && isLandscape) {
            // The cast assumes the container's parent is a FrameLayout. For example, a 2560px-wide
            // screen gives a width of 1280px.
            final ViewGroup.LayoutParams layoutParams = tabContainer.getLayoutParams();
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            lp.width = getResources().getDisplayMetrics().widthPixels / 2;
        }
    }

    @Override
    public void setFreeBusyState(boolean isOn, String text) {
        // The listener is detached while the state is set, so this programmatic change never
        // reaches onCheckedChanged or the presenter.
        freeBusySwitch.setOnCheckedChangeListener(null);
        freeBusySwitch.setChecked(isOn);
        freeBusySwitch.setOnCheckedChangeListener(this);
        stopReceiveJobsText.setText(text);
    }

    @Override
    public LifecycleHolder getCallbackHost() {
        return this;
    }

    @Override
    public void showStopJobs() {
        stopJobsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadOrders(List<OrderDetailsFragItem> orders) {
        // A fresh adapter is made on each call. The child fragment manager nests the page
        // fragments inside this fragment.
        ordersAdapter = new OrdersPagerAdapter(getChildFragmentManager());
        ordersAdapter.setItems(orders);
        viewPager.setAdapter(ordersAdapter);
    }

    @Override
    public void setFreeBusyChecked(boolean isChecked) {
        // The listener stays attached here, so a real state change is reported to onCheckedChanged
        // and the presenter.
        freeBusySwitch.setChecked(isChecked);
    }

    @Override
    public void hideTabs() {
        // Unlinks the pager so adapter changes stop rebuilding tabs, then clears the tabs and the
        // listener added in showTabs.
        tabLayout.setupWithViewPager(null);
        tabLayout.removeAllTabs();
        tabLayout.removeOnTabSelectedListener(tabSelectionListener);
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The host context must implement OrdersDetailsTabsCallback, or attaching fails with a
            // ClassCastException naming that context.
            callback = (OrdersDetailsTabsCallback) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OrdersDetailsTabsCallbackListener");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the free/busy switch is handled. The current order is fetched from the host at
        // toggle time and sent to the presenter with the new state.
        switch (compoundButton.getId()) {
            case R.id.free_busy_switch: {
                final Order current = callback.getOrder(OrderDetailsType.Current);
                presenter.onFreeBusyChanged(current, isChecked);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_offer_tabs_details, container, false);

        viewPager = (ViewPager) v.findViewById(R.id.offers_details_viewpager);
        tabContainer = (ViewGroup) v.findViewById(R.id.offers_details_tab_container);
        stopJobsContainer = (ViewGroup) v.findViewById(R.id.fot_cl_stop_jobs);

        freeBusySwitch = (SwitchCompat) v.findViewById(R.id.free_busy_switch);
        stopReceiveJobsText = (TextView) v.findViewById(R.id.free_busy_stop_receive_jobs_textView);

        tabLayout = (TabLayout) v.findViewById(R.id.details_tabs);

        // Views are bound before the presenter is attached, since it may call back into them.
        initPresenter();

        return v;
    }

    @Override
    public void onDestroy() {
        // The presenter is released here. TabSelectionListener holds it only weakly and skips
        // callbacks once it is gone.
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Polling stays off while detached and is turned back on in onResume.
        callback.setPollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until onAttach has set the host there is nothing to read orders from.
        if (callback == null) {
            return;
        }

        setOrders(callback.getOrder(OrderDetailsType.Current), callback.getOrder(OrderDetailsType.Upcoming));
        callback.setPollingEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Runs once the view tree exists; presenter.onViewCreated then drives the rest of the
        // setup.
        adjustStopJobsHeight(view);

        presenter.onViewCreated();
    }

    @Override
    public boolean confirmChange(boolean isChecked) {
        // The host confirms the change, always with the partial-only flag set to true.
        return callback.confirmSwitch(isChecked, true);
    }

    @Override
    public void hideTabDivider(int position) {
        // Needs the custom view set by createTabView to find the divider.
        final View view = tabLayout.getTabAt(position).getCustomView();
        View divider = view.findViewById(R.id.order_tab_divider);
        divider.setVisibility(View.GONE);
    }

    /**
     * Contract the hosting activity must fulfil; it is checked in onAttach.
     */
    public interface OrdersDetailsTabsCallback {
        Order getOrder(OrderDetailsType type);

        boolean confirmSwitch(boolean isChecked, boolean isPartialOnly);

        void setPollingEnabled(boolean enabled);
    }

    /**
     * Keeps the base behaviour of moving the pager to a selected tab and also reports selection
     * changes to the presenter by position.
     */
    public static class TabSelectionListener extends TabLayout.ViewPagerOnTabSelectedListener {

        public WeakReference<JobListListener> presenterRef;

        public TabSelectionListener(ViewPager viewPager, JobListListener presenter) {
            super(viewPager);
            // Held weakly so the TabLayout's listener list does not keep the presenter alive; each
            // callback does nothing once it is gone.
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            super.onTabSelected(tab);
            final JobListListener presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onTabSelected(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            final JobListListener presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onTabUnselected(tab.getPosition());
            }
        }
    }
}
