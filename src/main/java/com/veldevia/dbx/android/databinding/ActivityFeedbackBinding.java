/*
 * Wraps R.layout.activity_feedback, holding only its root FrameLayout. inflate builds the view
 * tree, adds it to the parent only when asked, and hands the root to bind, which checks it for
 * null and wraps it.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityFeedbackBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout attributes; attaching is always false here and done below
        // when requested.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is rootView, before the
        // cast could run.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the layout root is not a FrameLayout.
        return new ActivityFeedbackBinding((FrameLayout) rootView);
    }
}
