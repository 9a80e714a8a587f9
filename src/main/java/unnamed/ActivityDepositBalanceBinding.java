/*
 * Binds the deposit balance screen. Four included sections (toolbar, main, error and info) each
 * get their own nested binding, and the action and dismiss buttons are held directly. inflate
 * builds R.layout.activity_deposit_balance and passes the root to bind. bind finds every view
 * through the shared required helper, so one absent id stops binding with a NullPointerException
 * and no partial binding is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.torvero.delivery.customView.LoadingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/activity_deposit_balance.xml, as the generator makes it, with the views the code uses. */
public final class ActivityDepositBalanceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final DepositToolbarParentBinding toolbarParent;

    @NonNull
    public final DepositMainBinding mainLayout;

    @NonNull
    public final DepositErrorBinding error;

    @NonNull
    public final DepositInfoBinding info;

    @NonNull
    public final LoadingButton button;

    @NonNull
    public final Button dismissButton;

    private ActivityDepositBalanceBinding(@NonNull View rootView, @NonNull DepositToolbarParentBinding toolbarParent, @NonNull DepositMainBinding mainLayout, @NonNull DepositErrorBinding error, @NonNull DepositInfoBinding info, @NonNull LoadingButton button, @NonNull Button dismissButton) {
        this.rootView = rootView;
        this.toolbarParent = toolbarParent;
        this.mainLayout = mainLayout;
        this.error = error;
        this.info = info;
        this.button = button;
        this.dismissButton = dismissButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDepositBalanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDepositBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and the parent only lends layout params; attachToParent
        // true needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.activity_deposit_balance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDepositBalanceBinding bind(@NonNull View rootView) {
        // The sections are bound before the buttons are looked up. A missing view inside an
        // included layout therefore throws from that section's bind before button or dismissButton
        // is checked.
        DepositToolbarParentBinding toolbarParent = DepositToolbarParentBinding.bind(required(rootView, R.id.toolbarParent));
        DepositMainBinding mainLayout = DepositMainBinding.bind(required(rootView, R.id.mainLayout));
        DepositErrorBinding error = DepositErrorBinding.bind(required(rootView, R.id.error));
        DepositInfoBinding info = DepositInfoBinding.bind(required(rootView, R.id.info));
        LoadingButton button = required(rootView, R.id.button);
        Button dismissButton = required(rootView, R.id.dismissButton);
        return new ActivityDepositBalanceBinding(rootView, toolbarParent, mainLayout, error, info, button, dismissButton);
    }

    /**
     * The result type is taken from the caller's variable and the cast is unchecked. A view of
     * another class therefore shows up as a ClassCastException at the caller's assignment, not
     * inside this method.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName returns the full name in package:type/entry form, so the message
            // names the exact id that was absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
