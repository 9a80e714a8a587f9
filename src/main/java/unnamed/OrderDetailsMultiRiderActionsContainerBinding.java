/*
 * Inflates or wraps the layout that holds the multi-rider stop actions, and exposes its root
 * LinearLayout as the container the action rows go into. Both inflate overloads end in bind, which
 * casts the given view, so rootView and container hold the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.order_details_multi_passenger_stop_actions_container; its root is
 * the container the action rows go into.
 */
public final class OrderDetailsMultiRiderActionsContainerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    private OrderDetailsMultiRiderActionsContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailsMultiRiderActionsContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderDetailsMultiRiderActionsContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that attaching is decided below. With
        // attachToParent true, parent must not be null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.order_details_multi_passenger_stop_actions_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailsMultiRiderActionsContainerBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view is not a LinearLayout.
        LinearLayout container = (LinearLayout) rootView;
        return new OrderDetailsMultiRiderActionsContainerBinding(container, container);
    }
}
