/*
 * Binds the boost promotions forecast layout, a FrameLayout root that holds an included
 * empty-forecasts section. inflate builds the layout with no parent, and bind wraps both the root
 * and the nested binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_boost_promotions_forecast, with the included empty
 * forecasts layout.
 */
public final class ActivityBoostPromotionsForecastBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LayoutEmptyForecastsBinding layoutEmptyForecasts;

    private ActivityBoostPromotionsForecastBinding(@NonNull FrameLayout rootView,
            @NonNull LayoutEmptyForecastsBinding layoutEmptyForecasts) {
        this.rootView = rootView;
        this.layoutEmptyForecasts = layoutEmptyForecasts;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBoostPromotionsForecastBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root takes no layout params from a
        // container.
        return bind(inflater.inflate(R.layout.activity_boost_promotions_forecast, null, false));
    }

    @NonNull
    public static ActivityBoostPromotionsForecastBinding bind(@NonNull View rootView) {
        // The include is found by its own id, and its root view is passed to
        // LayoutEmptyForecastsBinding.bind, which then checks that layout's views.
        View layoutEmptyForecasts = ViewBindings.findChildViewById(rootView, R.id.layoutEmptyForecasts);
        if (layoutEmptyForecasts == null) {
            throw new NullPointerException("Missing required view with ID: layoutEmptyForecasts");
        }
        // rootView must be a FrameLayout; any other view class fails this cast with a
        // ClassCastException.
        return new ActivityBoostPromotionsForecastBinding((FrameLayout) rootView,
                LayoutEmptyForecastsBinding.bind(layoutEmptyForecasts));
    }
}
