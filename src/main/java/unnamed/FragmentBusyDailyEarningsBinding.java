/*
 * Binds fragment_busy_daily_earnings to typed fields under a LinearLayout root: a progress bar,
 * the daily earnings label and value, an image, an error text, and hide and show buttons. Unlike
 * the bind-based bindings, only the three-argument inflate exists. The private constructor looks
 * each view up directly, so every instance comes from inflate.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_busy_daily_earnings.
 */
public final class FragmentBusyDailyEarningsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView txtDailyEarningsLabel;
    @NonNull
    public final TextView txtDailyEarningsValue;
    @NonNull
    public final ImageView imgDailyEarningsHidden;
    @NonNull
    public final TextView txtErrorLoadingEarnings;
    @NonNull
    public final Button btnHideDailyEarnings;
    @NonNull
    public final Button btnShowDailyEarnings;

    private FragmentBusyDailyEarningsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's whole subtree. An id absent from the layout gives null,
        // with no exception at this point.
        progressBar = rootView.findViewById(R.id.progressBar);
        txtDailyEarningsLabel = rootView.findViewById(R.id.txtDailyEarningsLabel);
        txtDailyEarningsValue = rootView.findViewById(R.id.txtDailyEarningsValue);
        imgDailyEarningsHidden = rootView.findViewById(R.id.imgDailyEarningsHidden);
        txtErrorLoadingEarnings = rootView.findViewById(R.id.txtErrorLoadingEarnings);
        btnHideDailyEarnings = rootView.findViewById(R.id.btnHideDailyEarnings);
        btnShowDailyEarnings = rootView.findViewById(R.id.btnShowDailyEarnings);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBusyDailyEarningsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and adds the root by hand, so a non-null parent still provides layout
        // params. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_busy_daily_earnings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is cast to LinearLayout, so the layout must have one at its top.
        return new FragmentBusyDailyEarningsBinding((LinearLayout) root);
    }
}
