/*
 * Binds fragment_busy_container to typed fields: a TabLayout and a ViewPager under a LinearLayout
 * root. inflate builds the tree and adds it to parent itself only when attachToParent is set. bind
 * requires both children and throws NullPointerException with the missing id. The binding only
 * holds the two views and does not connect the tabs to the pager.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_busy_container.
 */
public final class FragmentBusyContainerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private FragmentBusyContainerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBusyContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBusyContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false and then calling addView keeps one path through bind for both cases, while
        // parent, when given, still sets the root's layout params.
        View root = inflater.inflate(R.layout.fragment_busy_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBusyContainerBinding bind(@NonNull View rootView) {
        // The lookups run in field order, so the first absent id is the one reported.
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: tabLayout");
        }
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: viewPager");
        }
        // The cast assumes a LinearLayout root; another root type throws ClassCastException.
        return new FragmentBusyContainerBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
}
