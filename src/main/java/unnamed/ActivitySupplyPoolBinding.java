/*
 * Gives typed access to the progress bar, tab strip and pager of the supply-pool screen. Both
 * inflate overloads end in bind, which resolves the three views through required. A missing view
 * raises a NullPointerException carrying its resource name, so a binding always holds all three.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/activity_supply_pool.xml, as the generator makes it, with the views the code uses. */
public final class ActivitySupplyPoolBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private ActivitySupplyPoolBinding(@NonNull View rootView, @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySupplyPoolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySupplyPoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only shapes the root's layout params; addView below
        // attaches the root when asked.
        View root = inflater.inflate(R.layout.activity_supply_pool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySupplyPoolBinding bind(@NonNull View rootView) {
        // The lookup order decides which missing view is reported: if tabLayout and viewPager are
        // both absent, the message names tabLayout.
        ProgressBar progressBar = required(rootView, R.id.progressBar);
        TabLayout tabLayout = required(rootView, R.id.tabLayout);
        ViewPager viewPager = required(rootView, R.id.viewPager);
        return new ActivitySupplyPoolBinding(rootView, progressBar, tabLayout, viewPager);
    }

    /**
     * Searches only the root's descendants. The expected class comes from the assignment in bind,
     * where a view of another class under the id raises a ClassCastException.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
