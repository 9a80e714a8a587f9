/*
 * Shows a rating screen for one or more orders and acts as the passive view for
 * RateRiderPresenter. onCreateView binds the widgets, routes taps and rating changes to the
 * presenter, and then creates the presenter with the order id and multiple-order flag from the
 * arguments; the presenter drives the UI back through the RateRiderView methods. Outcomes go to
 * the hosting context, which onAttach requires to be a RatingListener.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.RatingView;
import com.veldevia.dbx_lib.services.NetworkBackgroundIntentService;

public class RatingFragment extends DbxBaseFragment implements RateRiderView, View.OnClickListener, RatingView.RatingListener {
    public static String TAG = RatingFragment.class.getName();
    public RateRiderPresenter presenter;

    public RatingView ratingView;
    public TextView rar_rate_btn;
    public TextView rar_rate_later;
    public RatingListener ratingListener;
    public TextView rar_rate_description;
    public TextView bottomDescriptionView;
    /**
     * Resolved from the root dependency container when the fragment is constructed; it is used
     * only for multiple-order ratings.
     */
    public final AnalyticsTracker tracker = (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);

    public interface RatingListener {
        void onRatingSkipped();

        void onRatingSubmitted();
    }

    /**
     * The argument keys set here are read back by initPresenter and submitRating, so they must
     * stay in step.
     */
    public static RatingFragment newInstance(int orderId, boolean isMultiple) {
        RatingFragment ratingFragment = new RatingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putBoolean("isMultiple", isMultiple);
        ratingFragment.setArguments(bundle);
        return ratingFragment;
    }

    /**
     * bundle is the saved instance state, handed to the presenter so it can restore itself; with
     * no arguments the presenter gets order id 0 and a single-order flow.
     */
    public final void initPresenter(Bundle bundle) {
        int orderId;
        boolean isMultiple;
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getInt("orderId");
            isMultiple = arguments.getBoolean("isMultiple");
        } else {
            orderId = 0;
            isMultiple = false;
        }
        RateRiderPresenter ratingPresenter = (RateRiderPresenter) DependencyDefinitions.resolveDefault(this, RateRiderPresenter.class).getValue();
        this.presenter = ratingPresenter;
        ratingPresenter.init(bundle, this, orderId, isMultiple);
    }

    @Override
    public void hideDescription() {
        // Stops any message animation that showToast started on the description view.
        this.rar_rate_description.clearAnimation();
    }

    @Override
    public void onClick(View view) {
        // The presenter tells the rate button from the later button by view id.
        this.presenter.onViewClicked(view.getId());
    }

    @Override
    public void onRatingChanged(int rating) {
        this.presenter.onRatingSelected(rating, true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // presenter is only set once onCreateView has run, so this and the other forwarding
        // methods assume the view has been created.
        this.presenter.saveState(bundle);
    }

    @Override
    public void skipRating() {
        RatingListener ratingListener = this.ratingListener;
        if (ratingListener != null) {
            // The later button is detached before the host is notified, so further taps no longer
            // reach the presenter; with no listener, nothing happens.
            this.rar_rate_later.setOnClickListener(null);
            this.ratingListener.onRatingSkipped();
        }
    }

    @Override
    public void submitRating(int orderId, int ratingScoreId, boolean showThanks) {
        // A missing arguments bundle counts as a single order. Single orders send the rating
        // through NetworkBackgroundIntentService with request 100 plus the order and score ids;
        // multiple orders only record the score with the tracker.
        boolean isSingleOrder;
        if (getArguments() != null) {
            isSingleOrder = !getArguments().getBoolean("isMultiple", false);
        } else {
            isSingleOrder = true;
        }
        if (isSingleOrder) {
            Intent intent = new Intent(getActivity(), NetworkBackgroundIntentService.class);
            intent.putExtra("networkRequest", 100);
            intent.putExtra("orderId", orderId);
            intent.putExtra("ratingScoreId", ratingScoreId);
            getActivity().startService(intent);
        } else {
            this.tracker.trackRate(ratingScoreId);
        }
        if (this.ratingListener != null) {
            // The rate button is disconnected and made unclickable before the host is told, so
            // later taps on it do nothing.
            this.rar_rate_btn.setOnClickListener(null);
            this.rar_rate_btn.setClickable(false);
            this.ratingListener.onRatingSubmitted();
        }
        if (showThanks) {
            ToastUtils.showCustomToast(getActivity().findViewById(16908290), R.layout.custom_toast_positive, R.id.custom_toast_container, getString(R.string.rar_thanks_for_feedback), true, 0);
        }
    }

    @Override
    public void setBottomDescription(String text, int colorRes) {
        this.bottomDescriptionView.setText(text);
        // colorRes is a color resource resolved against the current context, so the fragment must
        // be attached.
        this.bottomDescriptionView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void setDescription(String text) {
        this.rar_rate_description.setText(text);
    }

    @Override
    public void setDescriptionRes(int textRes) {
        this.rar_rate_description.setText(textRes);
    }

    @Override
    public void setRateButtonAlpha(float alpha) {
        this.rar_rate_btn.setAlpha(alpha);
    }

    @Override
    public void setRateButtonEnabled(boolean enabled) {
        this.rar_rate_btn.setEnabled(enabled);
    }

    @Override
    public void setRating(int rating) {
        this.ratingView.setRating(rating);
    }

    @Override
    public void showErrorRes(int textRes) {
        showToast(getString(textRes));
    }

    @Override
    public void showToast(String text) {
        // Messages are animated into the description view rather than shown as a system toast;
        // showErrorRes also ends up here.
        new RatingAnimator().animateMessage(getActivity(), this.rar_rate_description, text, 300);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.ratingListener = (RatingListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnDialogDatePickerListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initPresenter runs last so the presenter can call back into the view methods with every
        // widget already bound.
        View inflate = layoutInflater.inflate(R.layout.fragment_rate_rider, viewGroup, false);
        this.rar_rate_description = (TextView) inflate.findViewById(R.id.rar_rate_descriptions);
        this.ratingView = (RatingView) inflate.findViewById(R.id.rar_rv);
        this.rar_rate_btn = (TextView) inflate.findViewById(R.id.rar_rate_btn);
        this.rar_rate_later = (TextView) inflate.findViewById(R.id.rar_rate_later);
        this.bottomDescriptionView = (TextView) inflate.findViewById(R.id.rar_rateing_bottom_description);
        this.ratingView.setRatingClickListener(this);
        this.rar_rate_btn.setOnClickListener(this);
        this.rar_rate_later.setOnClickListener(this);
        this.ratingView.configureAnimation(true, 102);
        initPresenter(bundle);
        return inflate;
    }
}
