/*
 * Binds the toolbar inside the deposit toolbar layout. Both inflate overloads go through bind,
 * which finds the toolbar id under the root and throws a NullPointerException naming the id when
 * it is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/deposit_toolbar_layout.xml, as the generator makes it, with the views the code uses. */
public final class DepositToolbarLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Toolbar toolbar;

    private DepositToolbarLayoutBinding(@NonNull View rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DepositToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DepositToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to the parent separately, so bind gets the inflated root rather than
        // the parent that an attached inflate returns.
        View root = inflater.inflate(R.layout.deposit_toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DepositToolbarLayoutBinding bind(@NonNull View rootView) {
        // This bind is also called by DepositToolbarParentBinding with the view it found under its
        // toolbarLayout id. That view must therefore be this layout's root, or contain the
        // toolbar.
        Toolbar toolbar = required(rootView, R.id.toolbar);
        return new DepositToolbarLayoutBinding(rootView, toolbar);
    }

    /**
     * The generic cast happens where the result is assigned, so a wrong widget class under the id
     * fails there.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
