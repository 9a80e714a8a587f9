/*
 * View binding for the empty forecasts layout, where the root LinearLayout is also exposed as the
 * container. bind looks up the single message TextView under the root and fails fast if it is
 * missing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.layout_empty_forecasts; its root is the empty forecasts container.
 */
public final class LayoutEmptyForecastsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout emptyForecastsContainer;

    @NonNull
    public final TextView tvEmptyForecastsMessage;

    private LayoutEmptyForecastsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvEmptyForecastsMessage) {
        this.rootView = rootView;
        // The container and the root are the same view, so both fields refer to one object.
        this.emptyForecastsContainer = rootView;
        this.tvEmptyForecastsMessage = tvEmptyForecastsMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyForecastsBinding bind(@NonNull View rootView) {
        TextView tvEmptyForecastsMessage = ViewBindings.findChildViewById(rootView, R.id.tvEmptyForecastsMessage);
        if (tvEmptyForecastsMessage == null) {
            // This fails at bind time instead of leaving a null field.
            throw new NullPointerException("Missing required view with ID: tvEmptyForecastsMessage");
        }
        // The cast requires the layout's root to be a LinearLayout. Any other root type throws
        // ClassCastException.
        return new LayoutEmptyForecastsBinding((LinearLayout) rootView, tvEmptyForecastsMessage);
    }
}
