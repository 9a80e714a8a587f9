/*
 * Shows the price breakdown of one order as a list under a collapsing app bar, whose title,
 * subtitle and margins scale as it scrolls. newInstance stores the order ids as arguments. onStart
 * reads them, checks whether the layout has the app bar, and builds a presenter; onResume starts
 * it, and onStop stops and clears it. The presenter drives the screen through the view methods:
 * loading, header, items and the no-results state. When the first list row is a
 * DriveSummaryViewHolder, the fragment forwards lifecycle events to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen showing the breakdown of one past order. The host activity must be a
 * AppCompatActivity, because showHeader casts to it. The presenter is rebuilt on every
 * start and dropped on every stop.
 */
public class HistoryBreakdownFragment extends DbxBaseFragment implements HistoryBreakdownView{

    public static final String TAG = HistoryBreakdownFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onStart; both sides must use the same
     * keys.
     */
    private static final String EXTRA_ORDER_ID          = "EXTRA_ORDER_ID";
    private static final String EXTRA_CURRENT_ORDER_ID  = "EXTRA_CURRENT_ORDER_ID";

    /**
     * Null before the first onStart and after each onStop; delayed work checks it before use.
     */
    public HistoryBreakdownPresenter presenter;

    public RecyclerView                recyclerView;
    public BreakdownScrollListener     scrollListener;

    /**
     * These dependencies are resolved from the root service locator when the fragment object is
     * constructed, then handed to the presenter and the adapter.
     */
    public MediaRepository2           mediaRepository           = (MediaRepository2) ServiceLocator.resolveFromRoot(MediaRepository2.class);
    public HelpCenterLinkProvider          helpCenterRepository           = (HelpCenterLinkProvider)ServiceLocator.resolveFromRoot(HelpCenterLinkProvider.class);
    public ResourceFetcher resourceFetcher            = (ResourceFetcher)ServiceLocator.resolveFromRoot(ResourceFetcher.class);
    public FeatureFlagStore           featureFlagStore            = (FeatureFlagStore) ServiceLocator.resolveFromRoot(FeatureFlagStore.class);
    public AnalyticsTracker     analytics    = (AnalyticsTracker) ServiceLocator.resolveFromRoot(AnalyticsTracker.class);

    /**
     * True when the inflated layout has no app bar container. It is set through initPresenter and
     * decides the adapter width and whether onPause removes the scroll listener.
     */
    public boolean noAppBarLayout;

    /**
     * Created on demand in showItems and cleared in onStop. The Handler binds to the looper of the
     * thread that first creates it.
     */
    public Handler handler;

    /**
     * Example: newInstance(7, "A1") stores 7 and "A1"; onStart reads a missing order id back as
     * -1.
     */
    public static HistoryBreakdownFragment newInstance(int orderId, String orderCurrentId) {

        AppLogger.debug("HistoryDetailsFragment newInstance");

        HistoryBreakdownFragment fragment = new HistoryBreakdownFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_ORDER_ID, orderId);
        args.putString(EXTRA_CURRENT_ORDER_ID, orderCurrentId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs the created view, so it returns early before onCreateView. The app bar offset drives
     * five scalers. The two texts scale, and the subtitle's margin moves between two dimensions.
     * The title's text size shrinks from its starting size to half of it. The title's top margin
     * moves from a dimension to the trip title's current top margin.
     */
    @Override
    public void initHeaderAnimation() {

        View view = getView();
        if (view == null) {
            return;
        }

        AppBarLayout mAppbar                = (AppBarLayout) view.findViewById(R.id.abl_tool_bar_container);
        TextView mSubTitle                  = (TextView) view.findViewById(R.id.tv_history_breakdown_subtitle);
        TextView mTripDetailsTitleText      = (TextView) view.findViewById(R.id.tv_history_breakdown_trip_details_title);
        TextView mTextTitle                 = (TextView) view.findViewById(R.id.tv_history_breakdown_title);

        scrollListener = new BreakdownScrollListener();
        this.scrollListener.addListener(new PlainTextScaler(mTripDetailsTitleText));
        this.scrollListener.addListener(new PlainTextScaler(mSubTitle));
        this.scrollListener.addListener(new MarginScaler(getResources().getDimensionPixelOffset(R.dimen.hb_bottom_title_margin), getResources().getDimensionPixelOffset(R.dimen.hb_bottom_title_margin_after_animation), mSubTitle));
        this.scrollListener.addListener(new ScalableTextView(getResources().getDimensionPixelSize(R.dimen.hb_title_starting_size),(getResources().getDimensionPixelSize(R.dimen.hb_title_starting_size)/2),mTextTitle));
        this.scrollListener.addListener(new MarginScaler(getResources().getDimensionPixelOffset(R.dimen.hb_price_title_top_margin),((ViewGroup.MarginLayoutParams)mTripDetailsTitleText.getLayoutParams()).topMargin,mTextTitle));

        mAppbar.addOnOffsetChangedListener(scrollListener);
    }

    /**
     * The first call builds the adapter and layout manager; later calls only replace the rows.
     * Currency and the info texts therefore take effect only on the first call.
     */
    @Override
    public void showItems(List<HistoryBreakdownAdapter.BreakdownRow> rows, String currencyCode,int currencyDecimalPlaces,String forMoreInfoTitle, String forMoreInfoMessage) {

        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof HistoryBreakdownAdapter) {

            ((HistoryBreakdownAdapter)recyclerView.getAdapter()).replaceItems(rows);

        } else {

            HistoryBreakdownAdapter adapter;
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);

            // Without an app bar the rows take the view's measured width; otherwise they match the
            // parent.
            adapter = new HistoryBreakdownAdapter(rows,
                    currencyCode, currencyDecimalPlaces,
                    noAppBarLayout ? getView().getWidth() : FrameLayout.LayoutParams.MATCH_PARENT,
                    mediaRepository,
                    forMoreInfoTitle,
                    forMoreInfoMessage);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }

        if(handler == null)
            handler = new Handler();

        // After 500 ms, reports the first visible row to the presenter, which gives the list time
        // to lay out. The guard drops the report if onStop has cleared the presenter in the
        // meantime.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (HistoryBreakdownFragment.this.presenter == null || recyclerView == null) {
                    return;
                }

                int lastVisiblePosition;
                int firstVisiblePosition;
                lastVisiblePosition = (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());

                // On tablets the last visible position is reported in place of the first.
                if(isTablet){//For tablets first visible is last visible
                    firstVisiblePosition = lastVisiblePosition;
                }else{
                    firstVisiblePosition = (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                }

                HistoryBreakdownFragment.this.presenter.reportVisiblePosition(getContext(), firstVisiblePosition);
            }

        }, 500);
    }

    /**
     * Looks only at adapter position 0 and returns null if that row is not laid out or is another
     * holder type.
     */
    public final HistoryBreakdownAdapter.DriveSummaryViewHolder getFirstViewHolder() {

        HistoryBreakdownAdapter.DriveSummaryViewHolder holder = null;
        RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(0);

        if (viewHolder != null && viewHolder instanceof HistoryBreakdownAdapter.DriveSummaryViewHolder) {

            holder = (HistoryBreakdownAdapter.DriveSummaryViewHolder)viewHolder;
        }
        return holder;
    }

    /**
     * Replaces any earlier presenter without stopping it; onStop normally stops and clears the old
     * one first.
     */
    public void initPresenter(int orderId, boolean noAppBarLayout, String orderCurrentId) {

        this.noAppBarLayout = noAppBarLayout;
        this.presenter = new HistoryBreakdownPresenterImpl(getContext(), this,
                                                            getActivity().getSupportLoaderManager(),
                                                            orderId,
                                                            this.noAppBarLayout,
                                                            orderCurrentId,
                                                            mediaRepository,
                                                            helpCenterRepository,
                                                            resourceFetcher,
                                                            featureFlagStore,
                                                            analytics);
    }

    @Override
    public void openHelpCenter(String categoryTag) {

        startActivity(HelpCenterActivity.newIntent(this.getContext(), categoryTag));
        // The slide-in animation applies to the help center activity just started.
        this.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
    }

    @Override
    public void hideLoading() {

        this.hideDialogProgress();
    }

    /**
     * Does nothing once the view is gone. The subtitle joins date and booking id, so date D and id
     * 55 give "D  | #55". The toolbar then becomes the support action bar with an up arrow, which
     * needs an AppCompatActivity host.
     */
    @Override
    public void showHeader(double amountValue, String currencyCode,int currencyDecimalPlaces,String orderBookingId, String formattedDate) {

        View view = getView();
        if (view == null) {
            return;
        }

        TextView mSubTitle                  = (TextView) view.findViewById(R.id.tv_history_breakdown_subtitle);
        SpannableString formattedAmount = OrderTextFormatter.formatStyledDecimal(1f,StringUtils.getCurrencySymbol(currencyCode),amountValue,currencyDecimalPlaces);
        mSubTitle.setText(String.format(Locale.getDefault(), "%s  | #%s", formattedDate, orderBookingId));

        AppBarLayout mAppbar                = (AppBarLayout) view.findViewById(R.id.abl_tool_bar_container);

        TextView mTripDetailsTitleText      = (TextView) mAppbar.findViewById(R.id.tv_history_breakdown_trip_details_title);
        TextView mTextTitle                 = (TextView) mAppbar.findViewById(R.id.tv_history_breakdown_title);

        mTextTitle.setText(formattedAmount);
        mTripDetailsTitleText.setText(getString(R.string.hb_trip_details_title));

        Toolbar toolbar = (Toolbar) mAppbar.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public Context getViewContext() {

        return getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the recycler reference is kept here; showItems creates the adapter later.
        View view = inflater.inflate(R.layout.fragment_history_order_breakdown, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_breakdown);

        return view;
    }

    /**
     * The first row holder is looked up after super.onDestroyView, through the recycler field that
     * still points at the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug("onDestroyView");
        HistoryBreakdownAdapter.DriveSummaryViewHolder holder = this.getFirstViewHolder();
        if (holder != null) {
            holder.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {

        HistoryBreakdownAdapter.DriveSummaryViewHolder holder = this.getFirstViewHolder();
        if (holder != null) {
            holder.onLowMemory();
        }

        super.onLowMemory();
    }

    /**
     * The scroll listener is removed only when the layout has an app bar, matching where
     * initHeaderAnimation attached it.
     */
    @Override
    public void onPause() {

        super.onPause();

        HistoryBreakdownAdapter.DriveSummaryViewHolder holder = this.getFirstViewHolder();
        if (holder != null) {
            holder.onPause();
        }
        View view = this.getView();
        if (view != null && !this.noAppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.abl_tool_bar_container);
            appBarLayout.removeOnOffsetChangedListener(this.scrollListener);
        }
    }

    /**
     * onStart always runs before onResume, so the presenter built there exists and is started here
     * on each resume.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (this.presenter != null) {
            this.presenter.start();
        }

        HistoryBreakdownAdapter.DriveSummaryViewHolder holder = this.getFirstViewHolder();
        if (holder != null) {
            holder.onResume();
        }
    }

    /**
     * Builds a fresh presenter on every start. getView must be non-null here, which holds because
     * onCreateView runs first. noAppBarLayout is true when the layout has no app bar container.
     */
    @Override
    public void onStart() {

        super.onStart();

        int orderId = this.getArguments().getInt(EXTRA_ORDER_ID, -1);
        String orderCurrentId = this.getArguments().getString(EXTRA_CURRENT_ORDER_ID, null);
        boolean noAppBarLayout = (this.getView().findViewById(R.id.abl_tool_bar_container) == null);

        this.initPresenter(orderId, noAppBarLayout, orderCurrentId);
    }

    /**
     * Stops and drops the presenter and the handler. Clearing the handler does not cancel a report
     * already posted; that report returns early because the presenter is null.
     */
    @Override
    public void onStop() {

        super.onStop();

        HistoryBreakdownAdapter.DriveSummaryViewHolder holder = this.getFirstViewHolder();
        if (holder != null) {
            holder.onLowMemory();
        }

        if (this.presenter != null) {
            this.presenter.stop();
            presenter = null;
        }
        handler = null;
    }

    /**
     * True once any adapter is set, even one with zero rows.
     */
    @Override
    public boolean hasItems() {

        return recyclerView.getAdapter() != null;
    }

    @Override
    public void showLoading() {

        this.showDialogProgress(this.getString(R.string.loading), 0);
    }

    /**
     * Swaps the full content for the no-results text; does nothing once the view is gone.
     */
    @Override
    public void showNoResults() {

        View view = getView();
        if (view == null) {
            return;
        }

        View noResults = view.findViewById(R.id.tv_hb_list_no_result);
        View content = view.findViewById(R.id.rl_hb_full_view);

        noResults.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    /**
     * Reverse of showNoResults: hides the no-results text and shows the content again.
     */
    @Override
    public void hideNoResults() {

        View view = getView();
        if (view == null) {
            return;
        }

        View noResults = view.findViewById(R.id.tv_hb_list_no_result);
        View content = view.findViewById(R.id.rl_hb_full_view);

        noResults.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Listener for scroll event
     */
    public static final class BreakdownScrollListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Scalers are applied in the order they were added, on every offset change.
         */
        public List<TextScaler> listeners;

        public BreakdownScrollListener() {
            listeners = new ArrayList<>();
        }

        /**
         * Example: a scroll range of 200 and verticalOffset -50 give offset 50 and percent 1 -
         * 0.25 = 0.75. Fully expanded gives 1, and fully collapsed gives 0.
         */
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            int scrollRange = appBarLayout.getTotalScrollRange();
            int offset = Math.abs(verticalOffset);

            float percent;

            // Offsets beyond the range are ignored, which keeps percent within 0 to 1.
            if (offset > scrollRange) {
                return;
            }
            percent = 1 - ((float) offset / scrollRange);
            for(TextScaler listener:listeners) {
                listener.applyScale(percent);
            }
        }

        public void addListener(TextScaler listener) {
            this.listeners.add(listener);
        }
    }
}
