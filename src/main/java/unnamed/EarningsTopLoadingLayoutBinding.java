/*
 * View binding for a layout whose root view is itself the shimmer layout, so rootView and
 * shimmerLayout always refer to the same object.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.ui.custom_view.DBXShimmerLayout;

public final class EarningsTopLoadingLayoutBinding implements ViewBinding {
    @NonNull
    private final DBXShimmerLayout rootView;

    @NonNull
    public final DBXShimmerLayout shimmerLayout;

    private EarningsTopLoadingLayoutBinding(@NonNull DBXShimmerLayout rootView, @NonNull DBXShimmerLayout shimmerLayout) {
        this.rootView = rootView;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    @NonNull
    public DBXShimmerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EarningsTopLoadingLayoutBinding bind(@NonNull View rootView) {
        // The cast assumes the given view is the shimmer root; any other view type throws
        // ClassCastException here.
        DBXShimmerLayout shimmerLayout = (DBXShimmerLayout) rootView;
        return new EarningsTopLoadingLayoutBinding(shimmerLayout, shimmerLayout);
    }
}
