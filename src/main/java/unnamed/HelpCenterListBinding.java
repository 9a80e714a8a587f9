/*
 * Holds typed references to the fragment_help_center_list layout: the RecyclerView with id
 * rvHelpCenter and a nested ListContainerBinding around the help_center_empty_view_list_container
 * child. inflate creates the tree and bind resolves both children by id. bind throws with the
 * resource name of the first id it cannot find, so a returned binding never has a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class HelpCenterListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This wraps the child found by the help_center_empty_view_list_container id; the lookup and
     * the field use different names for the same view.
     */
    @NonNull
    public final ListContainerBinding listContainer;

    @NonNull
    public final RecyclerView recyclerView;

    public HelpCenterListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ListContainerBinding listContainer, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpCenterListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation does not attach, so the parent only supplies layout params; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_help_center_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpCenterListBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so the exception after the labeled block
        // reports the right view.
        int id;
        missingId: {
            id = R.id.help_center_empty_view_list_container;
            View helpCenterEmptyViewListContainer = ViewBindings.findChildViewById(rootView, id);
            if (helpCenterEmptyViewListContainer == null) {
                break missingId;
            }
            ListContainerBinding binding_helpCenterEmptyViewListContainer = ListContainerBinding.bind(helpCenterEmptyViewListContainer);

            id = R.id.rvHelpCenter;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws once both children are
            // found.
            return new HelpCenterListBinding((ConstraintLayout) rootView, binding_helpCenterEmptyViewListContainer, recyclerView);
        }
        // Only reached through a break, with id set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
