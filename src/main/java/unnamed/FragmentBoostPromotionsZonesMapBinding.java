/*
 * Binds fragment_boost_promotions_zones_map to typed fields: the Google Maps MapView and the
 * btnZoomToBounds ImageView, under a FrameLayout root. bind checks both ids and throws
 * NullPointerException naming the first one missing. Callers can then use the fields without null
 * checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_boost_promotions_zones_map.
 */
public final class FragmentBoostPromotionsZonesMapBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * A MapView stays blank until its host forwards onCreate, onResume and the other lifecycle
     * calls to it; the binding only holds the view.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final ImageView btnZoomToBounds;

    private FragmentBoostPromotionsZonesMapBinding(@NonNull FrameLayout rootView, @NonNull MapView mapView, @NonNull ImageView btnZoomToBounds) {
        this.rootView = rootView;
        this.mapView = mapView;
        this.btnZoomToBounds = btnZoomToBounds;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBoostPromotionsZonesMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBoostPromotionsZonesMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_boost_promotions_zones_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBoostPromotionsZonesMapBinding bind(@NonNull View rootView) {
        MapView mapView = ViewBindings.findChildViewById(rootView, R.id.mapView);
        if (mapView == null) {
            throw new NullPointerException("Missing required view with ID: mapView");
        }
        ImageView btnZoomToBounds = ViewBindings.findChildViewById(rootView, R.id.btnZoomToBounds);
        if (btnZoomToBounds == null) {
            throw new NullPointerException("Missing required view with ID: btnZoomToBounds");
        }
        // The root is cast to FrameLayout, so a layout whose root is another type fails here.
        return new FragmentBoostPromotionsZonesMapBinding((FrameLayout) rootView, mapView, btnZoomToBounds);
    }
}
