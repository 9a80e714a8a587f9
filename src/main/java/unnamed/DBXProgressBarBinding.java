/*
 * View binding for the progress bar layout: inflate inflates the layout and passes the root to
 * bind. bind looks up the fill and track children by id and wraps them with the root. A missing
 * child stops binding with a NullPointerException naming that id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.dbx_progress_bar_layout.
 */
public final class DBXProgressBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View fill;

    @NonNull
    public final View track;

    private DBXProgressBarBinding(@NonNull ConstraintLayout rootView, @NonNull View fill,
                                  @NonNull View track) {
        this.rootView = rootView;
        this.fill = fill;
        this.track = track;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DBXProgressBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params; the view is
        // added below only when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.dbx_progress_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DBXProgressBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id holding the view that was not
        // found.
        missingId:
        {
            id = R.id.fill;
            View fill = ViewBindings.findChildViewById(rootView, id);
            if (fill == null) {
                break missingId;
            }

            id = R.id.track;
            View track = ViewBindings.findChildViewById(rootView, id);
            if (track == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the layout's root is not a ConstraintLayout.
            return new DBXProgressBarBinding((ConstraintLayout) rootView, fill, track);
        }
        // getResourceName gives the full resource name, for example "package:id/track", for the
        // error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
