package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsFragment;
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsType;
import com.veldevia.dbx_lib.model.Order;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The order details panel: the current order's details, and a second tab for the upcoming order
 * when one is booked. Each page is an OrderDetailsFragment, which reads its order itself; this
 * fragment only keeps the tabs in step with whether an upcoming order exists. The host activity
 * must implement DataProvider, or onAttach throws.
 */
public class OrdersTabsDetailsFragment extends DbxBaseFragment {

    public static final String TAG = "OrdersTabsDetailsFragment";
    private static final String HAS_UPCOMING_KEY = "HAS_UPCOMING_KEY";

    /** What the panel asks of its host: the order of each tab. */
    public interface DataProvider {
        Order getOrder(OrderDetailsType type);
    }

    public DataProvider dataProvider;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public OrdersPagerAdapter ordersAdapter;
    public boolean hasUpcoming;

    /**
     * Keeping hasUpcoming in the arguments lets the first page set survive fragment recreation.
     */
    public static OrdersTabsDetailsFragment newInstance(final boolean hasUpcoming) {
        final Bundle args = new Bundle();
        args.putBoolean(HAS_UPCOMING_KEY, hasUpcoming);
        final OrdersTabsDetailsFragment fragment = new OrdersTabsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            dataProvider = (DataProvider) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context + " must implement OrdersTabsDetailsFragment.DataProvider");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_offer_tabs_details, container, false);
        viewPager = v.findViewById(R.id.offers_details_viewpager);
        tabLayout = v.findViewById(R.id.details_tabs);
        ordersAdapter = new OrdersPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(ordersAdapter);
        hasUpcoming = getArguments() != null && getArguments().getBoolean(HAS_UPCOMING_KEY, false);
        loadPages();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orders are re-read from the host on every resume.
        if (dataProvider != null) {
            showDetails(dataProvider.getOrder(OrderDetailsType.Current), dataProvider.getOrder(OrderDetailsType.Upcoming));
        }
    }

    /**
     * The panel is shown again for these orders: the upcoming tab comes or goes with the upcoming
     * order.
     */
    public void showDetails(final Order current, final Order upcoming) {
        setHasUpcoming(upcoming != null);
    }

    /**
     * An order of the given type changed. The pages read their order themselves, so only the
     * presence of the upcoming order matters here.
     */
    public void updateOrder(final OrderDetailsType type, final Order order) {
        if (type == OrderDetailsType.Upcoming) {
            setHasUpcoming(order != null);
        }
    }

    private void setHasUpcoming(final boolean value) {
        if (hasUpcoming != value) {
            hasUpcoming = value;
            loadPages();
        }
    }

    private void loadPages() {
        if (ordersAdapter == null) {
            return;
        }
        final List<OrderDetailsFragItem> items = new ArrayList<>();
        items.add(new OrderDetailsFragItem(OrderDetailsFragment.newInstance(OrderDetailsType.Current),
                getString(R.string.current_job)));
        if (hasUpcoming) {
            items.add(new OrderDetailsFragItem(OrderDetailsFragment.newInstance(OrderDetailsType.Upcoming),
                    getString(R.string.upcoming_job)));
        }
        ordersAdapter.setItems(items);
        // The tabs show only when there is a second order to switch to.
        if (hasUpcoming) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setupWithViewPager(null);
            tabLayout.setVisibility(View.GONE);
        }
    }
}
