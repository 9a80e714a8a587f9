package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.cbp_shimmer_layout.
 */
public final class ShimmerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout cbpBreakdownDaytimeLayout;

    private ShimmerBinding(@NonNull FrameLayout rootView,
                           @NonNull LinearLayout cbpBreakdownDaytimeLayout) {
        this.rootView = rootView;
        this.cbpBreakdownDaytimeLayout = cbpBreakdownDaytimeLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.cbpBreakdownDaytimeLayout;
            LinearLayout cbpBreakdownDaytimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (cbpBreakdownDaytimeLayout == null) {
                break missingId;
            }

            return new ShimmerBinding((FrameLayout) rootView, cbpBreakdownDaytimeLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
