/*
 * Shows a date-filtered, paged list of history orders grouped under sticky per-day headers, with
 * the range shown in the title and picked through a dialog. A JobsHistoryPresenter does the
 * loading and calls back through the JobsHistoryView methods here to add orders, toggle the
 * loading row, show the empty state or open details. Scroll events are forwarded to the presenter
 * with the current range, which lets it fetch further pages. When the layout holds a details
 * container, order breakdowns appear in a fragment beside the list; otherwise openBreakdown starts
 * a separate screen. The presenter is created on the first onStart, detached in onStop and
 * reattached on later starts.
 */
package com.veldevia.dbx_lib.features.history.history_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.AppBaseActivity;
import com.veldevia.dbx.android.activities.OrderBreakdownActivity;
import com.veldevia.dbx_lib.model.JobsHistoryOrder;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.Clock3;
import androidx.core.content.res.ResourcesCompat;
import unnamed.CurrencyFormatter;
import unnamed.DateRangeDialogFragment;
import unnamed.JobsHistoryPresenter;
import unnamed.JobsHistoryView;
import unnamed.HistoryBreakdownFragment;
import unnamed.OrderTextFormatter;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Acts as the view for the presenter, the list click handler and the date range listener, so all
 * three flows meet in the fields below.
 */
public class JobsHistoryActivity extends AppBaseActivity implements
        DateRangeDialogFragment.OnDateRangeSelectedListener,
        AdapterView.OnItemClickListener,
        JobsHistoryView {
    public static final Logger LOG = LoggerFactory.getLogger(JobsHistoryActivity.class);

    /**
     * True when the inflated layout contains the details container; it is also passed to the
     * presenter when the presenter is created.
     */
    public boolean mHasDetailsPane;
    public StickyListHeadersListView mListView;
    public View mEmptyView, mDetailsPlaceholder;
    public HistoryAdapter mAdapter;
    public String mDateFormatPattern, mTimeFormatPattern, mCurrencySymbol;
    public int mRegionId;
    public SimpleDateFormat mDateFormat;
    /**
     * Range bounds in epoch milliseconds; they are used for the title, for the presenter calls and
     * for the saved instance state.
     */
    public long mFromTime, mToTime;
    public final String FROM_DATE_KEY = "DATE_PICKER_FROM_DATE_KEY";
    public final String TO_DATE_KEY = "DATE_PICKER_TO_DATE_KEY";
    /**
     * Recreated in onStart and cleared in onStop; onLoadComplete posts to it.
     */
    public Handler mHandler = new Handler();

    /**
     * Still null when initViews first attaches it, so the working listener is installed in
     * onStart. onStop only clears the field, and onStart installs a new listener.
     */
    public AbsListView.OnScrollListener mScrollListener;
    public JobsHistoryPresenter mPresenter;

    /**
     * Each scroll event is passed on together with the current range, so a range changed in
     * onDateRangeSelected is used by the next page request.
     */
    public final AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Reads mPresenter when the event fires, so the presenter must exist before the
                // listener is installed.
                JobsHistoryActivity.this.mPresenter.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, mFromTime, mToTime);
            }
        };
    }

    /**
     * setContentView must come first so the findViewById calls work, and loadSettings must run
     * before initViews because the adapter needs the date and time patterns.
     */
    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_jobs_history);
        loadSettings();

        enableHomeButton(true);
        // Decides single or two-pane mode purely from which layout was inflated.
        mHasDetailsPane = findViewById(R.id.fl_history_details_holder) != null;

        if (mHasDetailsPane) {
            mDetailsPlaceholder = findViewById(R.id.iv_history_details_no_content);
            // setStatusBarColor has an effect only when the window draws the system bar
            // backgrounds, so the flag is added first.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(),R.color.blue_status_bar_color,null));
        }

        initViews();

        // getLong falls back to 0 for a missing key, so a restore without both bounds uses the
        // default range.
        if (savedInstanceState != null) {
            long fromtime = savedInstanceState.getLong(FROM_DATE_KEY, 0);
            long totime = savedInstanceState.getLong(TO_DATE_KEY, 0);

            if (fromtime > 0 && totime > 0) {
                mFromTime = fromtime;
                mToTime = totime;
            } else {
                setDefaultRange();
            }

        } else {
            setDefaultRange();
        }

        updateTitle();
    }

    public final void setDefaultRange() {
        // The calendar uses the default time zone, so every bound below is computed in local time.
        long now = Clock3.now();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Runs from local midnight seven calendar days ago to 23:59:00
        // today. That covers eight calendar days including today.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        mFromTime = calendar.getTimeInMillis(); // a week before
        // Adding the seven days back returns the calendar to today's midnight, and the seconds and
        // milliseconds stay at zero from the earlier steps.
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        mToTime = calendar.getTimeInMillis();
    }

    public final void initViews() {
        mListView = findViewById(R.id.lv_ajh_history_list);
        mEmptyView = findViewById(R.id.tv_ajh_list_no_result);

        // The adapter starts empty and is filled only through addOrders.
        mAdapter = new HistoryAdapter(new ArrayList<>(), mDateFormatPattern, mTimeFormatPattern);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mScrollListener);
        mListView.setOnItemClickListener(this);
    }

    public void loadSettings() {
        SystemSettings settings = getSystemSettings();

        mDateFormatPattern = settings.getDateFormat();
        mTimeFormatPattern = settings.getTimeFormat();
        mRegionId = settings.getRegionID();
        // Formatted once here, and then reused by every row's price text.
        mCurrencySymbol = CurrencyFormatter.format(settings.getCurrencySymbol());
    }

    public void updateTitle() {
        // Created lazily on the first call and reused, so a later change to mDateFormatPattern has
        // no effect on the title.
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat(mDateFormatPattern, Locale.getDefault());
        }

        // The title reads "from - to", with both ends formatted with the same pattern.
        setTitle(String.format("%s - %s", mDateFormat.format(mFromTime), mDateFormat.format(mToTime)));
    }

    @Override
    public void showDatePicker() {
        FragmentManager fm = getSupportFragmentManager();
        // Looks up an existing dialog by tag so that repeated presses, or a dialog restored after
        // recreation, do not stack a second picker.
        DateRangeDialogFragment picker = (DateRangeDialogFragment) fm.findFragmentByTag(DateRangeDialogFragment.TAG);
        if (picker == null) {
            picker = DateRangeDialogFragment.newInstance("", getString(R.string.my_jobs), mFromTime, mToTime);
            picker.show(fm, DateRangeDialogFragment.TAG);
        }
    }

    @Override
    public void showLoadMore() {
        // With loading set, the adapter renders its last position as the shared loader row.
        mAdapter.setLoading(true);
    }

    @Override
    public void addOrders(final List<JobsHistoryOrder> orderList) {
        // Orders already present are skipped, so pages that overlap do not add duplicate rows.
        mAdapter.addAll(orderList);
    }

    @Override
    public void showEmptyState() {
        // Does nothing while the adapter holds any order, so the list that is already visible
        // stays on screen.
        if (mAdapter.getOrders().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (mHasDetailsPane) showDetailsPlaceholder();
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrdersList() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (mHasDetailsPane) {
            View placeholder = mDetailsPlaceholder;
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the breakdown on a separate screen and passes the order id as an intent extra.
     */
    @Override
    public void openBreakdown(final int mOrderId) {
        Intent intent = new Intent(this, OrderBreakdownActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", mOrderId);
        startActivity(intent);
    }

    public void loadOrders() {
        // On the first start the presenter is created and loads the current range. On later starts
        // the same presenter is reattached after the detach in onStop, with no new load requested
        // here.
        if (mPresenter == null) {
            mPresenter = new JobsHistoryPresenter(this, getSupportLoaderManager(), mHasDetailsPane, this);
            mPresenter.init(mFromTime, mToTime);
        } else {
            mPresenter.attach(this, this);
        }
    }

    @Override
    public void showBreakdown(int orderId) {

        // mDetailsPlaceholder is set only in the two-pane layout, and this method places the
        // fragment into that layout's details container.
        mDetailsPlaceholder.setVisibility(View.GONE);

        // Passes a null driver id when there is no session or the session has no driver.
        String driverId = getSession() != null && getSession().getDriver() != null ? String.valueOf(getSession().getDriver().getID()) : null;
        HistoryBreakdownFragment fragment = HistoryBreakdownFragment.newInstance(orderId, driverId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces any breakdown already shown, and the tag lets hideDetails find this fragment
        // again.
        transaction.replace(R.id.fl_history_details_holder, fragment, HistoryBreakdownFragment.TAG);
        commit(transaction);
    }

    public void dismissDatePicker() {
        // Uses the same tag as showDatePicker, so only the dialog this screen created is
        // dismissed.
        DialogFragment picker = (DateRangeDialogFragment)
                getSupportFragmentManager().findFragmentByTag(DateRangeDialogFragment.TAG);

        if (picker != null) {
            picker.dismiss();
        }
    }

    public void showDetailsPlaceholder() {
        if (mDetailsPlaceholder != null) {
            mDetailsPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDetails() {
        // Removes the breakdown fragment if one is attached, then shows the placeholder in its
        // place.
        Fragment details = getSupportFragmentManager().findFragmentByTag(HistoryBreakdownFragment.TAG);
        if (details != null) {
            commit(getSupportFragmentManager().beginTransaction().remove(details));
        }

        showDetailsPlaceholder();
    }

    @Override
    public void selectFirstOrder() {
        // Posted so that it runs after the list has taken in the latest data, and emptiness is
        // checked at run time rather than when the call was made.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (!mListView.getAdapter().isEmpty()) {
                    mListView.setSelection(0);
                    mListView.setItemChecked(0, true);
                    JobsHistoryOrder order = mAdapter.getOrders().get(0);

                    // The order itself decides whether a breakdown is shown or the details pane is
                    // cleared.
                    if (order.isShowBreakdown()) {
                        showBreakdown(order.getId());
                    } else hideDetails();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        showProgress(getString(R.string.loading), 0);
    }

    /**
     * Stores the new bounds before the presenter reloads, so the title and later scroll calls both
     * use them.
     */
    @Override
    public void onDateRangeSelected(String request, long fromTime, long toTime) {
        mFromTime = fromTime;
        mToTime = toTime;

        // Cleared first because addAll only merges, so orders from the old range would otherwise
        // remain in the list.
        mAdapter.clear();
        updateTitle();

        mPresenter.onRangeChanged(fromTime, toTime);
        // Runs after the presenter call, which closes the picker that delivered this result.
        dismissDatePicker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        LOG.info("onItemClick id={}, position={}", l, position);
        // The position indexes straight into the adapter's live list, and the logged id equals
        // that position because getItemId returns the index.
        ArrayList<JobsHistoryOrder> orders = mAdapter.getOrders();

        if (orders != null) {
            JobsHistoryOrder order = orders.get(position);

            if (order != null) {
                mPresenter.onOrderSelected(order.getId());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.info("onOptionsItemSelected, id={}", item.getItemId());

        if (item.getItemId() == R.id.btn_menu_item_date_picker) {
            // Only the date picker item is handled here, and the presenter decides whether to call
            // showDatePicker.
            mPresenter.onDatePickerClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreateActivity, where both values must be positive to be used.
        outState.putLong(FROM_DATE_KEY, mFromTime);
        outState.putLong(TO_DATE_KEY, mToTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mHandler == null) {
            mHandler = new Handler();
        }

        // Runs before the scroll listener is installed so that mPresenter exists before any
        // onScroll is forwarded.
        loadOrders();

        if (mScrollListener == null) {
            mScrollListener = createScrollListener();
            mListView.setOnScrollListener(mScrollListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is only detached here, not released, so the next onStart can reattach it.
        mPresenter.detach();
        mHandler = null;
        mScrollListener = null;
    }

    @Override
    public void onLoadComplete() {
        // The progress is hidden through the handler, while the loading row is cleared straight
        // away on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JobsHistoryActivity.this.hideProgress();
            }
        });

        mAdapter.setLoading(false);
    }

    /**
     * Cached in the header view's tag so that recycled header views skip their lookups.
     */
    public static class HeaderHolder {
        public TextView header;
    }

    /**
     * Cached in the row view's tag, which holds every field getView writes.
     */
    public static class RowHolder {
        public TextView time, price, pickup, paymentType, paymentTypeCancel;
        public View divider;
    }

    /**
     * Backs the sticky list, and its orders list is the same instance the activity indexes in
     * onItemClick and selectFirstOrder.
     */
    public class HistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        public ArrayList<JobsHistoryOrder> orders;
        public LayoutInflater inflater;
        public SimpleDateFormat dateFormat, timeFormat;
        public boolean loading;
        public View loaderView;

        public HistoryAdapter(ArrayList<JobsHistoryOrder> orders, String dateFormat, String timeFormat) {
            this.orders = orders;
            this.loading = false;
            inflater = LayoutInflater.from(JobsHistoryActivity.this);
            // Adds the full weekday name in front of the configured date pattern for the header
            // text.
            this.dateFormat = new SimpleDateFormat("EEEE " + dateFormat, Locale.getDefault());
            this.timeFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
            // One shared loader row is tagged with a string, so a recycled view carrying that tag
            // is inflated anew instead of having its tag cast to a holder.
            loaderView = inflater.inflate(R.layout.loading_list_row, null);
            loaderView.setTag("_loaderView");
        }

        /**
         * Also ends the loading state and keeps the existing order. Example: existing A, B plus
         * page B, C gives A, B, C, with equality decided by the orders' equals.
         */
        public void addAll(List<JobsHistoryOrder> pageOrder) {
            if (loading)
                loading = false;
            for (int i = 0; i < pageOrder.size(); i++) {
                if (!orders.contains(pageOrder.get(i))) {
                    orders.add(pageOrder.get(i));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getHeaderView(final int position, View convertView, ViewGroup parent) {
            HeaderHolder holder;
            // The loader row can come back as convertView, so it is treated like a missing view.
            if (convertView == null || loaderView.getTag().equals(convertView.getTag())) {
                holder = new HeaderHolder();
                convertView = inflater.inflate(R.layout.item_header_history, parent, false);
                holder.header = convertView.findViewById(R.id.tv_hiwh_item_header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }

            holder.header.setText(dateFormat.format(orders.get(position).getTime()));
            return convertView;
        }

        // One header per local calendar day
        @Override
        public long getHeaderId(final int position) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(orders.get(position).getTime());
            // Adds the zone and DST offset in effect at the order's time, so the division counts local days.
            // Example: at UTC+2, 23:30 UTC on day N is 01:30 local and gets id N+1.
            int stdOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
            // 86400000 is the number of milliseconds in a day, so orders on the same local day
            // share one id and are grouped under a single header.
            return (orders.get(position).getTime().getTime() + stdOffset) / 86400000L;
        }

        public void clear() {
            orders.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns the live list rather than a copy, so callers see and share every later change.
         */
        public ArrayList<JobsHistoryOrder> getOrders() {
            return orders;
        }

        public void setLoading(final boolean loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int index) {
            return orders.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The position doubles as the id, so ids change when the list is cleared or grows.
            return index;
        }

        @Override
        public View getView(int i, View reusedConvertView, ViewGroup viewGroup) {
            // While loading, the last position shows the loader row in place of its order, because
            // getCount is not increased for the loader.
            if (i >= getCount() - 1 && loading)
                return loaderView;
            JobsHistoryOrder order = orders.get(i);
            RowHolder holder;

            // A new row is inflated when there is nothing to recycle or the recycled view is the
            // loader row.
            if (reusedConvertView == null || loaderView.getTag().equals(reusedConvertView.getTag())) {
                reusedConvertView = inflater.inflate(R.layout.item_history_new, viewGroup, false);
                holder = new RowHolder();
                holder.time = reusedConvertView.findViewById(R.id.tv_hiwh_time);
                holder.pickup = reusedConvertView.findViewById(R.id.tv_hiwh_pickup);
                holder.price = reusedConvertView.findViewById(R.id.tv_hiwh_price);
                holder.paymentType = reusedConvertView.findViewById(R.id.tv_hiwh_payment_type);
                holder.paymentTypeCancel = reusedConvertView.findViewById(R.id.tv_hiwh_payment_type_cancel);
                holder.divider = reusedConvertView.findViewById(R.id.v_hiwh_divider);
                reusedConvertView.setTag(holder);
            } else {
                holder = (RowHolder)reusedConvertView.getTag();
            }

            if (order != null) {
                holder.time.setText(timeFormat.format(order.getTime()).toUpperCase());

                String pickup = String.format(Locale.getDefault(), "%s", order.getPickupAddress());
                holder.pickup.setText(pickup);

                // Only one of the two payment labels is filled, and the visibility lines below
                // hide the other one.
                if (!order.isCancelledOrder()) {
                    holder.paymentType.setText(OrderTextFormatter.getPaymentTypeString(JobsHistoryActivity.this, order.getPaymentType()));
                } else {
                    holder.paymentTypeCancel.setText(JobsHistoryActivity.this.getResources().getString(R.string.cancelled));
                }

                holder.paymentTypeCancel.setVisibility(order.isCancelledOrder() ? View.VISIBLE : View.GONE);
                holder.paymentType.setVisibility(order.isCancelledOrder() ? View.GONE : View.VISIBLE);

                SpannableString price = OrderTextFormatter.buildStyledText(1.0f, mCurrencySymbol, order.getCost(), false, "");
                holder.price.setText(price, TextView.BufferType.SPANNABLE);
                // The divider is shown only on the final row of the list.
                holder.divider.setVisibility(i == orders.size() - 1 ? View.VISIBLE : View.GONE);
            }

            return reusedConvertView;
        }
    }

}
