/*
 * Binds fragment_boost_promotions_forecast to typed fields: the loadingView ProgressBar and the
 * forecastRecyclerView RecyclerView, under a FrameLayout root. inflate builds the tree and passes
 * it to bind. bind checks that both children exist, throwing NullPointerException with the first
 * missing id, and casts the root to FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_boost_promotions_forecast.
 */
public final class FragmentBoostPromotionsForecastBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final RecyclerView forecastRecyclerView;

    private FragmentBoostPromotionsForecastBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingView, @NonNull RecyclerView forecastRecyclerView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.forecastRecyclerView = forecastRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBoostPromotionsForecastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBoostPromotionsForecastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and adds the root itself only when asked, so parent still supplies
        // layout params. Passing attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_boost_promotions_forecast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBoostPromotionsForecastBinding bind(@NonNull View rootView) {
        ProgressBar loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: loadingView");
        }
        RecyclerView forecastRecyclerView = ViewBindings.findChildViewById(rootView, R.id.forecastRecyclerView);
        if (forecastRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: forecastRecyclerView");
        }
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException here.
        return new FragmentBoostPromotionsForecastBinding((FrameLayout) rootView, loadingView, forecastRecyclerView);
    }
}
