/*
 * Binds the widget's progress section, whose FrameLayout root holds a LinearLayout, an
 * IncrementerView and a label, to typed fields. The inflate overloads build
 * R.layout.cbp_widget_progress and call bind, which CbpWidgetBinding also uses for its included
 * progress view. bind checks each child in order and throws, naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.cbp.widget.IncrementerView;

/**
 * Holds the views of R.layout.cbp_widget_progress.
 */
public final class CbpWidgetProgressBinding implements ViewBinding {
    /**
     * Unlike the other widget bindings, the root is a FrameLayout, so getRoot returns that type
     * and bind casts to it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final IncrementerView progressBar;

    @NonNull
    public final TextView progressLabel;

    private CbpWidgetProgressBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout progressLayout, @NonNull IncrementerView progressBar, @NonNull TextView progressLabel) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.progressLabel = progressLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpWidgetProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbpWidgetProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated against the parent for its layout params but attached only by the addView
        // below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.cbp_widget_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbpWidgetProgressBinding bind(@NonNull View rootView) {
        int id;
        // For example, if progressLayout and progressBar are found but progressLabel is not, id
        // was last set to R.id.progressLabel and the exception names that resource.
        missingId:
        {
            id = R.id.progressLayout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            IncrementerView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressLabel;
            TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
            if (progressLabel == null) {
                break missingId;
            }

            // A root of a type other than FrameLayout throws ClassCastException here rather than
            // the missing-view exception.
            return new CbpWidgetProgressBinding((FrameLayout) rootView, progressLayout, progressBar, progressLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
