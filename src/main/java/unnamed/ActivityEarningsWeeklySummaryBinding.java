/*
 * Binds the weekly earnings summary screen: header texts, a RecyclerView, an included shimmer
 * loading layout, a scroll shadow, a day title and a back button. Only the three-argument inflate
 * exists, so callers supply the parent and the attach choice; it inflates
 * R.layout.activity_earnings_weekly_summary and passes the root to bind. bind checks the views in
 * field order inside a labeled block. It returns from inside that block, or breaks out to a single
 * throw that names the first absent id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Every field is non-null once built, because the only constructor call follows a successful
 * lookup of each view.
 */
public final class ActivityEarningsWeeklySummaryBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView amount;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EarningsTopLoadingLayoutBinding shimmerInclude;

    @NonNull
    public final View scrollShadow;

    @NonNull
    public final TextView dayTitle;

    @NonNull
    public final View backButton;

    private ActivityEarningsWeeklySummaryBinding(@NonNull View rootView, @NonNull TextView title, @NonNull TextView subtitle,
            @NonNull TextView amount, @NonNull RecyclerView recyclerView, @NonNull EarningsTopLoadingLayoutBinding shimmerInclude,
            @NonNull View scrollShadow, @NonNull TextView dayTitle, @NonNull View backButton) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.amount = amount;
        this.recyclerView = recyclerView;
        this.shimmerInclude = shimmerInclude;
        this.scrollShadow = scrollShadow;
        this.dayTitle = dayTitle;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEarningsWeeklySummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_earnings_weekly_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEarningsWeeklySummaryBinding bind(@NonNull View rootView) {
        // id starts at the first lookup and is moved ahead of each later one, so at a break it
        // always names the view that failed.
        int id = R.id.title;
        missingId: {
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;
            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) break missingId;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.shimmerInclude;
            View shimmerInclude = ViewBindings.findChildViewById(rootView, id);
            if (shimmerInclude == null) break missingId;
            // The included shimmer layout is bound before scrollShadow is looked up, so a missing
            // view inside that include throws from its own bind first.
            EarningsTopLoadingLayoutBinding shimmerIncludeBinding = EarningsTopLoadingLayoutBinding.bind(shimmerInclude);
            id = R.id.scrollShadow;
            View scrollShadow = ViewBindings.findChildViewById(rootView, id);
            if (scrollShadow == null) break missingId;
            id = R.id.dayTitle;
            TextView dayTitle = ViewBindings.findChildViewById(rootView, id);
            if (dayTitle == null) break missingId;
            id = R.id.backButton;
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            return new ActivityEarningsWeeklySummaryBinding(rootView, title, subtitle, amount, recyclerView, shimmerIncludeBinding,
                    scrollShadow, dayTitle, backButton);
        }
        // Example: if recyclerView is absent, id is R.id.recyclerView at the break and the message
        // carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
