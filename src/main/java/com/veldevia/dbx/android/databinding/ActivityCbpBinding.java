/*
 * Wraps R.layout.activity_cbp, holding only its root FrameLayout, since bind looks up no child
 * views. inflate builds the tree, attaches it to the parent only on request, and passes the root
 * to bind.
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
 * Holds the views of R.layout.activity_cbp.
 */
public final class ActivityCbpBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private ActivityCbpBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCbpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCbpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lets the root's layout attributes resolve; attaching is left to the code
        // below.
        View root = inflater.inflate(R.layout.activity_cbp, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCbpBinding bind(@NonNull View rootView) {
        // No lookups are made; the cast throws ClassCastException if the root is not a
        // FrameLayout.
        return new ActivityCbpBinding((FrameLayout) rootView);
    }
}
