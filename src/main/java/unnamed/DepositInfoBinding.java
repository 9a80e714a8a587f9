/*
 * Binds the single text view of the deposit info layout. Both inflate overloads end in bind, which
 * requires the infoText id under the root and throws with that id's resource name when it is
 * absent.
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

/** ViewBinding of layout/deposit_info.xml, as the generator makes it, with the views the code uses. */
public final class DepositInfoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView infoText;

    private DepositInfoBinding(@NonNull View rootView, @NonNull TextView infoText) {
        this.rootView = rootView;
        this.infoText = infoText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DepositInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DepositInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating, so the root passed to bind is the inflated
        // layout itself and never the parent.
        View root = inflater.inflate(R.layout.deposit_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DepositInfoBinding bind(@NonNull View rootView) {
        TextView infoText = required(rootView, R.id.infoText);
        return new DepositInfoBinding(rootView, infoText);
    }

    /**
     * The cast to T happens at the caller's assignment, so a view under the wrong class shows up
     * there as a ClassCastException.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
