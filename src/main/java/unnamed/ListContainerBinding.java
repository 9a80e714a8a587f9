/*
 * View binding for the list container layout. It holds the FrameLayout root and its error layout
 * and error text. inflate inflates the layout and then delegates to bind, and bind fails with the
 * resource name of the first required view it cannot find.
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

public final class ListContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView errorText;

    private ListContainerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorLayout,
            @NonNull TextView errorText) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached and added afterwards, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.list_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListContainerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when the block breaks, id still names the view that was
        // missing. If errorLayout is absent, the message names errorLayout, and errorText is never
        // searched for.
        missingId: {
            id = R.id.errorLayout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout.
            return new ListContainerBinding((FrameLayout) rootView, errorLayout, errorText);
        }
        // The resource name is looked up only on failure, which gives a readable identifier for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
