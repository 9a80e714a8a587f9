/*
 * Binds the future booking screen: a LinearLayout root with filter, sort and refresh controls, a
 * swipe-refresh container, the orders list, and a no-content image and text. inflate builds
 * R.layout.activity_future_booking and passes the root to bind. bind looks up every view with
 * findViewById and passes the results straight to the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_future_booking. The filter, sort and refresh buttons keep
 * the rl_afb_* ids the screen's click handler switches on.
 */
public final class ActivityFutureBookingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView filterButton;
    @NonNull
    public final TextView sortButton;
    @NonNull
    public final ImageView refreshButton;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView lvAfbOrdersRecyclerView;
    /**
     * Marked nullable, so callers must test it before use; findViewById yields null here when the
     * layout has no iv_afb_no_content_image.
     */
    @Nullable
    public final ImageView noContentImage;
    @NonNull
    public final TextView tvAfbNoDataText;

    private ActivityFutureBookingBinding(@NonNull LinearLayout rootView, @NonNull TextView filterButton,
            @NonNull TextView sortButton, @NonNull ImageView refreshButton,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView lvAfbOrdersRecyclerView,
            @Nullable ImageView noContentImage, @NonNull TextView tvAfbNoDataText) {
        this.rootView = rootView;
        this.filterButton = filterButton;
        this.sortButton = sortButton;
        this.refreshButton = refreshButton;
        this.swipeRefresh = swipeRefresh;
        this.lvAfbOrdersRecyclerView = lvAfbOrdersRecyclerView;
        this.noContentImage = noContentImage;
        this.tvAfbNoDataText = tvAfbNoDataText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFutureBookingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFutureBookingBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_future_booking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFutureBookingBinding bind(@NonNull View rootView) {
        // Arguments map by position: filter, sort, refresh, swipe refresh, list, image, text.
        // findViewById takes its type from the parameter, so swapping two of the same type, such
        // as the filter and sort TextViews, still compiles but binds the wrong views. findViewById
        // also matches rootView itself, unlike the child-only search the other bindings use.
        return new ActivityFutureBookingBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rl_afb_filter_button),
                rootView.findViewById(R.id.rl_afb_sort_button),
                rootView.findViewById(R.id.rl_afb_refresh_button),
                rootView.findViewById(R.id.srl_afb_swipe_refresh),
                rootView.findViewById(R.id.lv_afb_orders_recycler_view),
                rootView.findViewById(R.id.iv_afb_no_content_image),
                rootView.findViewById(R.id.tv_afb_no_data_text));
    }
}
