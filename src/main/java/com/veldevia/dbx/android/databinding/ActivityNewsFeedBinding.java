/*
 * Binds R.layout.activity_news_feed: a FrameLayout root holding a FragmentContainerView. inflate
 * builds the tree, attaches it to a parent only when asked, and hands the root to bind, which
 * looks up the container and fails with a NullPointerException naming its resource if it is
 * absent.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_news_feed.
 */
public final class ActivityNewsFeedBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Set only by bind, after the lookup has found it.
     */
    @NonNull
    public final FragmentContainerView newsFeedContainer;

    private ActivityNewsFeedBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView newsFeedContainer) {
        this.rootView = rootView;
        this.newsFeedContainer = newsFeedContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout attributes; attaching happens below when requested and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_news_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewsFeedBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves the labelled block by break with id still naming the container,
        // so the code after the block can report it.
        missingId: {
            id = R.id.newsFeedContainer;
            FragmentContainerView newsFeedContainer = ViewBindings.findChildViewById(rootView, id);
            if (newsFeedContainer == null) {
                break missingId;
            }

            // Reached only when the container was found; the cast throws ClassCastException if the
            // root is not a FrameLayout.
            return new ActivityNewsFeedBinding((FrameLayout) rootView, newsFeedContainer);
        }
        // getResourceName gives the full package:id/entry name, here ending in
        // id/newsFeedContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
