/*
 * Wraps R.layout.activity_feedback_details: its root LinearLayout plus three text views for the
 * count, details and name. inflate builds the tree, attaches it only when asked, and passes the
 * root to bind, which fetches the three views with findViewById and stores them with the root.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_feedback_details.
 */
public final class ActivityFeedbackDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView detailsText;
    @NonNull
    public final TextView nameText;

    /**
     * Private, so instances come only from bind.
     */
    private ActivityFeedbackDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView countText,
                                           @NonNull TextView detailsText, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.countText = countText;
        this.detailsText = detailsText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here; the parent only supplies layout attributes, and the root
        // is added below when requested.
        View root = inflater.inflate(R.layout.activity_feedback_details, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackDetailsBinding bind(@NonNull View rootView) {
        // findViewById results are stored as returned, so an id the layout lacks leaves that field
        // null rather than stopping the bind; the cast throws ClassCastException if the root is
        // not a LinearLayout.
        return new ActivityFeedbackDetailsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.count_text), rootView.findViewById(R.id.details_text),
                rootView.findViewById(R.id.name_text));
    }
}
