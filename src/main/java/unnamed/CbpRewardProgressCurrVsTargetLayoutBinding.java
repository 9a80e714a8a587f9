/*
 * Binds the current-versus-target line, a LinearLayout root with three TextViews (currentGoalText,
 * ofText and targetText), to typed fields. It offers only bind, no inflate, and
 * CbpRewardProgressBinding calls it on its included goal view. bind checks each child in order and
 * throws, naming the first missing id.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.cbp_reward_progress_curr_vs_target_layout.
 */
public final class CbpRewardProgressCurrVsTargetLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView currentGoalText;

    @NonNull
    public final TextView ofText;

    @NonNull
    public final TextView targetText;

    private CbpRewardProgressCurrVsTargetLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView currentGoalText, @NonNull TextView ofText, @NonNull TextView targetText) {
        this.rootView = rootView;
        this.currentGoalText = currentGoalText;
        this.ofText = ofText;
        this.targetText = targetText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpRewardProgressCurrVsTargetLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order currentGoalText, ofText, targetText, and id is set before each.
        // So when, say, ofText is absent, the message reports ofText even though targetText was
        // never checked.
        missingId:
        {
            id = R.id.currentGoalText;
            TextView currentGoalText = ViewBindings.findChildViewById(rootView, id);
            if (currentGoalText == null) {
                break missingId;
            }

            id = R.id.ofText;
            TextView ofText = ViewBindings.findChildViewById(rootView, id);
            if (ofText == null) {
                break missingId;
            }

            id = R.id.targetText;
            TextView targetText = ViewBindings.findChildViewById(rootView, id);
            if (targetText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; a view of another type throws
            // ClassCastException here.
            return new CbpRewardProgressCurrVsTargetLayoutBinding((LinearLayout) rootView, currentGoalText, ofText, targetText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
