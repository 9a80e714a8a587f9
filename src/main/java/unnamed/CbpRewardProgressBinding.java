/*
 * Binds the reward-progress row, whose LinearLayout root holds a title, condition label, progress
 * bar, seen badge and two included sections, to typed fields. inflate builds the view and hands it
 * to bind, which looks up each child in a fixed order. bind wraps the included goal and
 * nonEligibleSection views in their own bindings, CbpRewardProgressCurrVsTargetLayoutBinding and
 * CbpMissingEligibilityLayoutBinding. A missing view stops the lookups and throws, naming its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.DBXProgressBarView;

/**
 * Holds the views of R.layout.cbp_reward_progress_layout.
 */
public final class CbpRewardProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView conditionLabelText;

    /**
     * Included section holding the current and target values; its own views are reached through
     * the nested binding's fields.
     */
    @NonNull
    public final CbpRewardProgressCurrVsTargetLayoutBinding goal;

    @NonNull
    public final CbpMissingEligibilityLayoutBinding nonEligibleSection;

    @NonNull
    public final DBXProgressBarView progressView;

    @NonNull
    public final ImageView seenBadgeView;

    @NonNull
    public final TextView titleText;

    private CbpRewardProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView conditionLabelText, @NonNull CbpRewardProgressCurrVsTargetLayoutBinding goal, @NonNull CbpMissingEligibilityLayoutBinding nonEligibleSection, @NonNull DBXProgressBarView progressView, @NonNull ImageView seenBadgeView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.conditionLabelText = conditionLabelText;
        this.goal = goal;
        this.nonEligibleSection = nonEligibleSection;
        this.progressView = progressView;
        this.seenBadgeView = seenBadgeView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpRewardProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but attachToRoot false lets the root take layout params from
        // parent without being added; it is added below only when asked. Passing attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.cbp_reward_progress_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbpRewardProgressBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so after a break it names the missing view. For
        // example, it names progressView if the first three lookups succeeded.
        missingId:
        {
            id = R.id.conditionLabelText;
            TextView conditionLabelText = ViewBindings.findChildViewById(rootView, id);
            if (conditionLabelText == null) {
                break missingId;
            }

            id = R.id.goal;
            View goal = ViewBindings.findChildViewById(rootView, id);
            if (goal == null) {
                break missingId;
            }
            // The nested bind checks the included view's own children and throws its own
            // exception, naming an inner id, if one is absent.
            CbpRewardProgressCurrVsTargetLayoutBinding binding_goal = CbpRewardProgressCurrVsTargetLayoutBinding.bind(goal);

            id = R.id.nonEligibleSection;
            View nonEligibleSection = ViewBindings.findChildViewById(rootView, id);
            if (nonEligibleSection == null) {
                break missingId;
            }
            CbpMissingEligibilityLayoutBinding binding_nonEligibleSection = CbpMissingEligibilityLayoutBinding.bind(nonEligibleSection);

            id = R.id.progressView;
            DBXProgressBarView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.seenBadgeView;
            ImageView seenBadgeView = ViewBindings.findChildViewById(rootView, id);
            if (seenBadgeView == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a view of another type throws
            // ClassCastException instead of the missing-view exception.
            return new CbpRewardProgressBinding((LinearLayout) rootView, conditionLabelText, binding_goal, binding_nonEligibleSection, progressView, seenBadgeView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
