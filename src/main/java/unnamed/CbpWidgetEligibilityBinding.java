/*
 * Binds the widget's eligibility section, a LinearLayout root with a single TextView, to a typed
 * field. The inflate overloads build R.layout.cbp_widget_eligibility and call bind, which
 * CbpWidgetBinding also calls on its included eligibility view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.cbp_widget_eligibility.
 */
public final class CbpWidgetEligibilityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView text;

    private CbpWidgetEligibilityBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpWidgetEligibilityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root is built without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbpWidgetEligibilityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent serves only for layout params during inflation; addView below does the
        // attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.cbp_widget_eligibility, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbpWidgetEligibilityBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // With a single lookup, the id in the exception can only be R.id.text. A root of a
            // type other than LinearLayout fails the cast instead.
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new CbpWidgetEligibilityBinding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
