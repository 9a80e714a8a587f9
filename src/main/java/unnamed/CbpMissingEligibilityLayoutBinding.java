/*
 * Binds the missing-eligibility section, a LinearLayout root holding a LinearLayout and a
 * TextView, to typed fields so callers avoid repeated view lookups. The static bind looks up each
 * required child id in turn. It either builds the binding or throws, naming the first id it could
 * not find. CbpRewardProgressBinding calls it for its included nonEligibleSection view.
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
 * Holds the views of R.layout.cbp_missing_eligibility_layout.
 */
public final class CbpMissingEligibilityLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cbpNonEligibleView;

    @NonNull
    public final TextView nonEligibleText;

    private CbpMissingEligibilityLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cbpNonEligibleView, @NonNull TextView nonEligibleText) {
        this.rootView = rootView;
        this.cbpNonEligibleView = cbpNonEligibleView;
        this.nonEligibleText = nonEligibleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbpMissingEligibilityLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id at
        // the missing view. For example, if cbpNonEligibleView is found but nonEligibleText is
        // not, the exception names nonEligibleText.
        missingId:
        {
            id = R.id.cbpNonEligibleView;
            LinearLayout cbpNonEligibleView = ViewBindings.findChildViewById(rootView, id);
            if (cbpNonEligibleView == null) {
                break missingId;
            }

            id = R.id.nonEligibleText;
            TextView nonEligibleText = ViewBindings.findChildViewById(rootView, id);
            if (nonEligibleText == null) {
                break missingId;
            }

            return new CbpMissingEligibilityLayoutBinding((LinearLayout) rootView, cbpNonEligibleView, nonEligibleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
