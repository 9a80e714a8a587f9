/*
 * Binds the layout that includes the toolbar layout, and exposes that included part as a nested
 * DepositToolbarLayoutBinding. bind first requires the toolbarLayout id under its root, then binds
 * the view found there as the root of the nested binding. A missing id at either level ends the
 * bind with a NullPointerException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/deposit_toolbar_parent.xml, as the generator makes it, with the views the code uses. */
public final class DepositToolbarParentBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final DepositToolbarLayoutBinding toolbarLayout;

    private DepositToolbarParentBinding(@NonNull View rootView, @NonNull DepositToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DepositToolbarParentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DepositToolbarParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is added by hand after inflating, so bind works on the inflated root in both
        // overloads.
        View root = inflater.inflate(R.layout.deposit_toolbar_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DepositToolbarParentBinding bind(@NonNull View rootView) {
        // The view found under toolbarLayout becomes the nested binding's root. The toolbar is
        // then looked up inside it, so a missing toolbar throws from the nested class's own check.
        DepositToolbarLayoutBinding toolbarLayout = DepositToolbarLayoutBinding.bind(required(rootView, R.id.toolbarLayout));
        return new DepositToolbarParentBinding(rootView, toolbarLayout);
    }

    /**
     * The type comes from the caller. Here it is a plain View passed on to the nested bind, so no
     * cast can fail at this point.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
