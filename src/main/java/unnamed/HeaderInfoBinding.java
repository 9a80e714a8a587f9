/*
 * Binds the nine child views of R.layout.view_header_info to typed fields, so callers reach them
 * without looking up ids. inflate builds the layout and hands its root to bind. bind looks up each
 * id under the root in a fixed order and then either builds the binding or throws, naming the
 * first id it could not find. The only constructor is private, so every instance comes from bind.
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
 * Holds the views of R.layout.view_header_info.
 */
public final class HeaderInfoBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot, as ViewBinding requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bottomLine;

    @NonNull
    public final LinearLayout bottomLineContainer;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView header;

    @NonNull
    public final ImageView infoButton;

    @NonNull
    public final View mockLocationView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView topLine;

    @NonNull
    public final LinearLayout topLineContainer;

    private HeaderInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomLine,
                              @NonNull LinearLayout bottomLineContainer, @NonNull View divider,
                              @NonNull TextView header, @NonNull ImageView infoButton,
                              @NonNull View mockLocationView, @NonNull TextView title, @NonNull TextView topLine,
                              @NonNull LinearLayout topLineContainer) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.bottomLineContainer = bottomLineContainer;
        this.divider = divider;
        this.header = header;
        this.infoButton = infoButton;
        this.mockLocationView = mockLocationView;
        this.title = title;
        this.topLine = topLine;
        this.topLineContainer = topLineContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating against parent without attaching lets the root take its layout params from
        // parent; the root is then added by hand. A true attachToParent needs a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.view_header_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderInfoBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so after a failed lookup this names the view that
        // was missing.
        int id;
        // Any break missingId skips the return and lands on the throw below the block.
        missingId:
        {
            id = R.id.bottomLine;
            TextView bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.bottomLineContainer;
            LinearLayout bottomLineContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomLineContainer == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.infoButton;
            ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.mockLocationView;
            View mockLocationView = ViewBindings.findChildViewById(rootView, id);
            if (mockLocationView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.topLine;
            TextView topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.topLineContainer;
            LinearLayout topLineContainer = ViewBindings.findChildViewById(rootView, id);
            if (topLineContainer == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Any other view type makes this cast throw
            // ClassCastException, even after every child lookup has succeeded.
            return new HeaderInfoBinding((LinearLayout) rootView, bottomLine, bottomLineContainer,
                    divider, header, infoButton, mockLocationView, title, topLine, topLineContainer);
        }
        // getResourceName gives the full resource name, such as package:id/divider, so the message
        // points at the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails at once here, instead of leaving a null field for later code to
        // hit.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
