/*
 * Shows a driver's referral invites as a paged list, with an empty state and a date range, and
 * acts as the ReferralsView driven by ReferralsPresenter. newInstance packs the settings into
 * arguments, and onCreate reads them back. The inflated layout decides the mode. If it contains
 * the dates text, the date range, calendar button and summary appear inline. Otherwise the date
 * picker lives in the options menu and subtitles go to the host activity. The presenter is built
 * in onResume and torn down in onStop, and scroll positions flow to it for paging. The host must
 * implement ReferralsFragmentListener.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.PassengerInviteActivity;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.util.ArrayList;

public class ReferralsEarningsFragment extends DbxBaseFragment implements View.OnClickListener, ReferralsView {

    /**
     * Bundle keys shared by newInstance and onCreate; a value written under one key is only found
     * if both sides use the same constant.
     */
    private static final String PROGRAM_TYPE = "STA_TYPE";
    private static final String DATE_FORMAT = "DATE_FORMAT";
    private static final String CURRENCY_SYMBOL  = "CURRENCY_SYMBOL";
    private static final String REGION_ID = "REGION_ID";

    public ReferralsPresenter presenter;
    public InvitesAdapter adapter;
    /**
     * Initialised at construction, before onAttach, and later handed to each presenter that
     * startPresenter creates.
     */
    public AnalyticsTracker analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);

    public TextView datesText;
    public TextView totalText;
    public TextView joinedText;
    public TextView pendingText;
    public View separatorBottom;
    public View summaryView;

    public View emptyView;
    public View fullView;
    public RecyclerView recyclerView;

    public TextView noRefSubtitle;
    public Button invitePassButton;
    public ImageView noRefImage;

    public SystemSettings.AffiliationProgramType programType;
    public ReferralsFragmentListener listener;
    public String dateFormat;
    public String currencySymbol;
    public int regionId;
    /**
     * True only when the inflated layout has the dates text view; it selects between the inline
     * date controls and the options-menu variant.
     */
    public boolean hasDateRange;

    /**
     * Settings travel in the arguments Bundle because the framework recreates fragments through
     * the no-argument constructor and restores only the arguments.
     */
    public static ReferralsEarningsFragment newInstance(SystemSettings.AffiliationProgramType programType,
                                                        String dateFormat, String currencySymbol, int regionId) {
        ReferralsEarningsFragment fragment = new ReferralsEarningsFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROGRAM_TYPE, programType);
        args.putString(DATE_FORMAT, dateFormat);
        args.putString(CURRENCY_SYMBOL, currencySymbol);
        args.putInt(REGION_ID, regionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ReferralsFragmentListener; if it does not, the cast
            // failure is rethrown with the host's description in the message.
            listener = ((ReferralsFragmentListener) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement InvitesHistoryFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances built by newInstance; any other
        // construction fails here.
        programType = (SystemSettings.AffiliationProgramType) getArguments().getSerializable(PROGRAM_TYPE);
        dateFormat = getArguments().getString(DATE_FORMAT);
        currencySymbol = getArguments().getString(CURRENCY_SYMBOL);
        regionId = getArguments().getInt(REGION_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referrals_earnings, container, false);
        emptyView = view.findViewById(R.id.layout_sta_empty_view);
        fullView = view.findViewById(R.id.ll_sta_full_view);
        recyclerView = view.findViewById(R.id.rv_sta_referral);
        noRefSubtitle = view.findViewById(R.id.tv_no_ref_subtitle);
        invitePassButton = view.findViewById(R.id.btn_invite_pass);
        noRefImage = view.findViewById(R.id.iv_no_ref);

        datesText = view.findViewById(R.id.tv_sta_dates);
        hasDateRange = datesText != null;

        if (hasDateRange) {
            summaryView = view.findViewById(R.id.view_summary);
            totalText = view.findViewById(R.id.tv_sta_total);
            joinedText = view.findViewById(R.id.tv_sta_joined_num);
            pendingText = view.findViewById(R.id.tv_sta_pending_num);
            separatorBottom = view.findViewById(R.id.sta_separator_bottom);
            // The calendar button exists only in the date-range layout; its clicks reach onClick,
            // which asks the presenter to update the range.
            view.findViewById(R.id.ib_sta_calendar).setOnClickListener(this);
        } else {
            // Without inline date controls, the date picker is offered as a toolbar menu item
            // instead.
            setHasOptionsMenu(true);
        }

        setupRecyclerView();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu item is added only in the variant without inline dates and only while this
        // fragment is visible, so a hidden instance contributes nothing.
        if (!hasDateRange && isVisible()) {
            inflater.inflate(R.menu.menu_referral, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.logFormatted("onOptionsItemSelected, id={}", item.getItemId());
        int id = item.getItemId();
        if (id == R.id.btn_menu_item_date_picker) {
            presenter.updateDateRange();
        }
        // Returns the superclass result, so the date-picker item is acted on here without
        // reporting it as consumed.
        return super.onOptionsItemSelected(item);
    }

    public final void setupRecyclerView() {
        // Runs from onCreateView, after onCreate has set dateFormat, currencySymbol and regionId,
        // so the adapter receives the values from the arguments.
        adapter = new InvitesAdapter(getContext(), dateFormat, currencySymbol, regionId,
                getString(R.string.sta_ref_pending), getString(R.string.sta_first_ride),
                getString(R.string.sta_activation), getString(R.string.sta_invitation_sent),
                getString(R.string.pwg_string), ContextCompat.getColor(getContext(), R.color.c7));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // scrollListener is a field initialiser, so it is already non-null when this registration
        // runs.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            LinearLayoutManager linearLayout = (LinearLayoutManager) rv.getLayoutManager();
            int lastVisibleItemPosition = linearLayout.findLastVisibleItemPosition();
            int totalItemCount = linearLayout.getItemCount();
            int firstVisibleItemPosition = linearLayout.findFirstVisibleItemPosition();
            // The presenter is null before the first onResume and after onStop, and scroll events
            // arriving then are dropped.
            if (presenter != null) {
                presenter.onScroll(totalItemCount, lastVisibleItemPosition, firstVisibleItemPosition);
            }
        }
    };

    public final void setEmptyVisible(boolean visible) {
        // The empty and full views are kept mutually exclusive: exactly one is VISIBLE and the
        // other GONE.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        fullView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        startPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPresenter();
    }

    public void startPresenter() {
        // A presenter is reused across resumes that are not separated by onStop; after onStop a
        // new one is built with the current fields.
        if (presenter == null) {
            presenter = new ReferralsPresenter(getContext(),
                    getActivity().getSupportLoaderManager(),
                    programType, dateFormat, hasDateRange, this, analyticsTracker);
        }

        // Called on every resume, including when an existing presenter is reused.
        presenter.onPassengerTrackingShown();
    }

    public void stopPresenter() {
        if (presenter != null) {
            presenter.onDestroyView();
            // Cleared so the next startPresenter constructs a fresh presenter instead of reusing a
            // destroyed one.
            presenter = null;
        }
    }

    public void updateRange(long startDate, long endDate) {
        // Needs a started presenter; while stopped, presenter is null and this call throws
        // NullPointerException.
        presenter.onDatesPicked(startDate, endDate);
    }

    @Override
    public void refresh() {
        // Calls the no-argument showLoadingMessage, which differs from the resource-id overload
        // defined below.
        showLoadingMessage();
    }

    @Override
    public void showSubtitle(String subtitle) {
        // The subtitle goes to the host activity in the menu variant and to the inline dates text
        // in the date-range variant.
        if (!hasDateRange) {
            listener.onSubtitleChanged(subtitle);
        } else {
            datesText.setText(subtitle);
        }
    }

    @Override
    public void showEmptyState() {
        setEmptyVisible(true);
    }

    @Override
    public void showContent() {
        setEmptyVisible(false);
    }

    @Override
    public void showNoReferrals() {
        // The click listener is attached only here, so the invite button reacts only after this
        // state has been shown; clicks reach presenter.onInviteAction.
        invitePassButton.setVisibility(View.VISIBLE);
        invitePassButton.setOnClickListener(this);
        noRefSubtitle.setText(getString(R.string.sta_no_ref_subtitle_active));
        noRefImage.setImageResource(R.drawable.ic_invites_empty);
    }

    @Override
    public void showNotActive() {
        invitePassButton.setVisibility(View.GONE);
        noRefSubtitle.setText(getString(R.string.sta_no_ref_subtitle_not_active));
        noRefImage.setImageResource(R.drawable.ic_invites_inactive_program);
    }

    @Override
    public void showSummary(double total, int joined, int pending) {
        // The summary views are looked up only when hasDateRange is true, so this needs that
        // layout; the presenter receives the same flag when it is constructed.
        summaryView.setVisibility(View.VISIBLE);
        separatorBottom.setVisibility(View.GONE);
        // The total is formatted with the currency symbol and region id from the arguments.
        totalText.setText(OrderTextFormatter.formatHalfSizedPrice(currencySymbol, total, regionId));
        joinedText.setText(String.valueOf(joined));
        pendingText.setText(String.valueOf(pending));
    }

    @Override
    public void openInvitePass() {
        Logger.log("invitePass clicked");
        startActivity(PassengerInviteActivity.createIntent(getContext()));
    }

    @Override
    public void openDatePicker(double minDate, double maxDate, int selectedOption, String tabTag) {
        // Nothing is shown while isPaused is set; the host activity must be a BaseDriverActivity,
        // whose dialog fragment manager hosts the picker.
        if (!isPaused) {
            androidx.fragment.app.FragmentManager dialogFragmentManager = ((BaseDriverActivity) getActivity()).getDialogFragmentManager();
            DateRangePickerFragment.newInstance(minDate, maxDate, selectedOption, tabTag)
                    .show(dialogFragmentManager, DateRangePickerFragment.TAG);
        }
    }

    @Override
    public void setItems(ArrayList<Object> itemToDraw, boolean lastChunkSent) {
        // Passes the items and the last-chunk flag straight to the adapter, which decides how to
        // render paging from them.
        adapter.setItems(itemToDraw, lastChunkSent);
    }

    @Override
    public void showLoadingMessage(int messageResId) {
        // Uses the shared loading title, with the message given as a string resource id.
        showDialogProgress(getString(R.string.loading), messageResId);
    }

    @Override
    public void onDateRangeSelected(long minDate, long maxDate) {
        if (!isPaused) {
            // The picked range is forwarded to the host rather than to the presenter, and it is
            // ignored while paused.
            listener.onDateRangeChanged(minDate, maxDate);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_sta_calendar) {
            presenter.updateDateRange();
        } else if (id == R.id.btn_invite_pass) {
            presenter.onInviteAction();
        }
    }

    /**
     * Callbacks the host activity must provide: subtitle text in the menu variant and date ranges
     * picked in the dialog.
     */
    public interface ReferralsFragmentListener {

        void onSubtitleChanged(String text);

        void onDateRangeChanged(long minDate, long maxDate);
    }
}
