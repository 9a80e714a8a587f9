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

/**
 * Holds the views of R.layout.view_incrementer.
 */
public final class IncrementerViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView currentValueText;

    @NonNull
    public final TextView nextValueText;

    @NonNull
    public final LinearLayout valuesContainer;

    private IncrementerViewBinding(@NonNull FrameLayout rootView, @NonNull TextView currentValueText,
                                   @NonNull TextView nextValueText, @NonNull LinearLayout valuesContainer) {
        this.rootView = rootView;
        this.currentValueText = currentValueText;
        this.nextValueText = nextValueText;
        this.valuesContainer = valuesContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncrementerViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_incrementer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncrementerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.currentValueText;
            TextView currentValueText = ViewBindings.findChildViewById(rootView, id);
            if (currentValueText == null) {
                break missingId;
            }

            id = R.id.nextValueText;
            TextView nextValueText = ViewBindings.findChildViewById(rootView, id);
            if (nextValueText == null) {
                break missingId;
            }

            id = R.id.valuesContainer;
            LinearLayout valuesContainer = ViewBindings.findChildViewById(rootView, id);
            if (valuesContainer == null) {
                break missingId;
            }

            return new IncrementerViewBinding((FrameLayout) rootView, currentValueText, nextValueText,
                    valuesContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
