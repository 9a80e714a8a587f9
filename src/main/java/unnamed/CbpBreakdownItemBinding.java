/*
 * Holds typed references to the views of the cbp_breakdown_item_layout layout: an icon, a title, a
 * linear container for item rows and a nested shimmer binding. inflate builds the view tree and
 * passes it to bind. bind looks up each required child by id and throws as soon as one is absent,
 * so a binding that is returned has every field set. Callers reach the ConstraintLayout root
 * through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class CbpBreakdownItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout itemsContainerView;

    /**
     * This is a binding built around the child with the shimmerView id, not a raw view, so its own
     * views are reached through it.
     */
    @NonNull
    public final ShimmerBinding shimmer;

    @NonNull
    public final TextView titleView;

    public CbpBreakdownItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconView, @NonNull LinearLayout itemsContainerView,
            @NonNull ShimmerBinding shimmer, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.itemsContainerView = itemsContainerView;
        this.shimmer = shimmer;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpBreakdownItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false so that parent only supplies layout
        // params, and the add is done here when requested. When attachToParent is true, parent
        // must be non-null or addView fails.
        View root = inflater.inflate(R.layout.cbp_breakdown_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbpBreakdownItemBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break the error message can name the
        // view that was missing.
        int id;
        missingId: {
            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.itemsContainerView;
            LinearLayout itemsContainerView = ViewBindings.findChildViewById(rootView, id);
            if (itemsContainerView == null) {
                break missingId;
            }

            id = R.id.shimmerView;
            View shimmerView = ViewBindings.findChildViewById(rootView, id);
            if (shimmerView == null) {
                break missingId;
            }
            // The nested binding is created as soon as its root view is found, before the title
            // lookup runs.
            ShimmerBinding binding_shimmerView = ShimmerBinding.bind(shimmerView);

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; binding any other root
            // type throws ClassCastException even after every child was found.
            return new CbpBreakdownItemBinding((ConstraintLayout) rootView, iconView,
                    itemsContainerView, binding_shimmerView, titleView);
        }
        // This is reached only through a break. getResourceName turns the numeric id into its
        // readable package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
