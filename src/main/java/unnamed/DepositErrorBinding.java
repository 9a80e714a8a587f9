/*
 * Binds the two text views of the deposit error layout. inflate builds the layout without
 * attaching it, adds it to the parent when asked, then hands the root to bind. bind looks up each
 * view by id among the root's children and fails with a NullPointerException that names the
 * missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/deposit_error.xml, as the generator makes it, with the views the code uses. */
public final class DepositErrorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView warning;

    @NonNull
    public final TextView remainText;

    private DepositErrorBinding(@NonNull View rootView, @NonNull TextView warning, @NonNull TextView remainText) {
        this.rootView = rootView;
        this.warning = warning;
        this.remainText = remainText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DepositErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DepositErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards means bind always gets
        // the layout root. Inflating with attach set to true would return the parent instead.
        View root = inflater.inflate(R.layout.deposit_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DepositErrorBinding bind(@NonNull View rootView) {
        TextView warning = required(rootView, R.id.warning);
        TextView remainText = required(rootView, R.id.remainText);
        return new DepositErrorBinding(rootView, warning, remainText);
    }

    /**
     * The view type is inferred from the caller's variable. A view of another class under that id
     * therefore fails with a ClassCastException at the caller's assignment, not here.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
