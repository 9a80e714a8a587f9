/*
 * Binds the promotion widget to typed fields. Its LinearLayout root holds an animated icon, close
 * button, title, reward container and reward icon, plus included eligibility and progress
 * sections. Both inflate overloads inflate R.layout.cbp_widget and pass the view to bind. bind
 * looks up the children in order, binds the two included views through CbpWidgetEligibilityBinding
 * and CbpWidgetProgressBinding, and throws naming the first id not found.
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

/**
 * Holds the views of R.layout.cbp_widget.
 */
public final class CbpWidgetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView animatedIcon;

    @NonNull
    public final ImageView closeButton;

    /**
     * Nested bindings: their views are reached as eligibility.text, progress.progressBar and so
     * on.
     */
    @NonNull
    public final CbpWidgetEligibilityBinding eligibility;

    @NonNull
    public final CbpWidgetProgressBinding progress;

    @NonNull
    public final LinearLayout rewardContainer;

    @NonNull
    public final ImageView rewardIcon;

    @NonNull
    public final TextView title;

    private CbpWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView animatedIcon, @NonNull ImageView closeButton, @NonNull CbpWidgetEligibilityBinding eligibility, @NonNull CbpWidgetProgressBinding progress, @NonNull LinearLayout rewardContainer, @NonNull ImageView rewardIcon, @NonNull TextView title) {
        this.rootView = rootView;
        this.animatedIcon = animatedIcon;
        this.closeButton = closeButton;
        this.eligibility = eligibility;
        this.progress = progress;
        this.rewardContainer = rewardContainer;
        this.rewardIcon = rewardIcon;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container. attachToParent is false,
        // so the caller adds the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbpWidgetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, so the explicit addView is the only place
        // the root joins parent. A null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.cbp_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbpWidgetBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.animatedIcon;
            ImageView animatedIcon = ViewBindings.findChildViewById(rootView, id);
            if (animatedIcon == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.eligibility;
            // The raw included views carry a trailing underscore so the bound results can take the
            // field names.
            View eligibility_ = ViewBindings.findChildViewById(rootView, id);
            if (eligibility_ == null) {
                break missingId;
            }
            // The nested bind may itself throw for a missing inner view, naming that inner id
            // rather than eligibility.
            CbpWidgetEligibilityBinding eligibility = CbpWidgetEligibilityBinding.bind(eligibility_);

            id = R.id.progress;
            View progress_ = ViewBindings.findChildViewById(rootView, id);
            if (progress_ == null) {
                break missingId;
            }
            CbpWidgetProgressBinding progress = CbpWidgetProgressBinding.bind(progress_);

            id = R.id.rewardContainer;
            LinearLayout rewardContainer = ViewBindings.findChildViewById(rootView, id);
            if (rewardContainer == null) {
                break missingId;
            }

            id = R.id.rewardIcon;
            ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
            if (rewardIcon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the cast needs the root to be a
            // LinearLayout.
            return new CbpWidgetBinding((LinearLayout) rootView, animatedIcon, closeButton, eligibility, progress, rewardContainer, rewardIcon, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
