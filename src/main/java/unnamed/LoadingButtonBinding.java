/*
 * Binds the views of the loading-button layout. The button, its frame container and the progress
 * bar are found under a ConstraintLayout root and kept as final fields. inflate() creates the
 * layout and hands it to bind(), which throws a NullPointerException naming the first required
 * view it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class LoadingButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button customLoadingButton;

    @NonNull
    public final FrameLayout customLoadingButtonContainer;

    @NonNull
    public final ProgressBar customLoadingProgressBar;

    /**
     * Same object as rootView, because bind() casts the one root view for both fields.
     */
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    public LoadingButtonBinding(@NonNull ConstraintLayout rootView,
                                @NonNull Button customLoadingButton,
                                @NonNull FrameLayout customLoadingButtonContainer,
                                @NonNull ProgressBar customLoadingProgressBar,
                                @NonNull ConstraintLayout rootConstraintLayout) {
        this.rootView = rootView;
        this.customLoadingButton = customLoadingButton;
        this.customLoadingButtonContainer = customLoadingButtonContainer;
        this.customLoadingProgressBar = customLoadingProgressBar;
        this.rootConstraintLayout = rootConstraintLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates without attaching and then adds the root to parent itself when
     * attachToParent is true, so parent must be non-null in that case because addView is called on
     * it.
     */
    @NonNull
    public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the three children in order: button, container, progress bar. The first one missing
     * sets id and leaves the labelled block. For example, a missing container skips the
     * progress-bar lookup and reports the container's ID. The root itself must be a
     * ConstraintLayout or the cast fails.
     */
    @NonNull
    public static LoadingButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            Button customLoadingButton = (Button) ViewBindings.findChildViewById(rootView, R.id.customLoadingButton);
            if (customLoadingButton != null) {
                FrameLayout customLoadingButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.customLoadingButtonContainer);
                if (customLoadingButtonContainer != null) {
                    ProgressBar customLoadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.customLoadingProgressBar);
                    if (customLoadingProgressBar != null) {
                        ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

                        return new LoadingButtonBinding((ConstraintLayout) rootView,
                                customLoadingButton,
                                customLoadingButtonContainer,
                                customLoadingProgressBar,
                                rootConstraintLayout);
                    }
                    id = R.id.customLoadingProgressBar;
                } else {
                    id = R.id.customLoadingButtonContainer;
                }
            } else {
                id = R.id.customLoadingButton;
            }
        }
        // Turns the numeric ID into its resource name so the error message says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
