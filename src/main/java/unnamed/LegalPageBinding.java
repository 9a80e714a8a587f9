/*
 * Typed view holder for the activity_legal_page layout. inflate inflates the layout and passes the
 * root to bind, which looks up each required child by id and builds the binding, failing at once
 * if any is absent. Callers then reach the error frame, error message, web view and progress bar
 * through the public fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.widget.LollipopFixedWebView;

public final class LegalPageBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout errorFrame;

    /**
     * Found under id errorMessageTv.
     */
    @NonNull
    public final AppCompatTextView errorMessage;

    /**
     * Found under id legalContentWebView.
     */
    @NonNull
    public final LollipopFixedWebView legalContent;

    /**
     * Found under id loadPageProgressBar.
     */
    @NonNull
    public final ProgressBar progressBar;

    public LegalPageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout errorFrame,
            @NonNull AppCompatTextView errorMessage,
            @NonNull LollipopFixedWebView legalContent,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.errorFrame = errorFrame;
        this.errorMessage = errorMessage;
        this.legalContent = legalContent;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LegalPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand, so bind receives the
        // layout root rather than the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_legal_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LegalPageBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it holds the first id that was not
        // found, and the error message names that view, e.g. errorMessageTv when only the text
        // view is missing.
        int id;
        missingId: {
            id = R.id.errorFrame;
            LinearLayout errorFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorFrame == null) {
                break missingId;
            }

            id = R.id.errorMessageTv;
            AppCompatTextView errorMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.legalContentWebView;
            LollipopFixedWebView legalContent = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
            if (legalContent == null) {
                break missingId;
            }

            id = R.id.loadPageProgressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new LegalPageBinding((LinearLayout) rootView, errorFrame, errorMessage,
                    legalContent, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
