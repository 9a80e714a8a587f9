/*
 * Wraps R.layout.fragment_feedback: a FrameLayout root with an empty-state text view and a
 * recycler view. inflate builds the tree, attaches it to the parent only when asked, and passes
 * the root to bind, which fetches both children with findViewById and stores them with the root.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_feedback.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentFeedbackBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
                                    @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here; the parent only lends layout attributes.
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeedbackBinding bind(@NonNull View rootView) {
        // findViewById results are stored as returned, so a layout lacking empty_view or
        // recycler_view leaves that field null; the cast throws ClassCastException if the root is
        // not a FrameLayout.
        return new FragmentFeedbackBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.empty_view), rootView.findViewById(R.id.recycler_view));
    }
}
