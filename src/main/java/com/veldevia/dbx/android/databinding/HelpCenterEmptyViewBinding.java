/*
 * Turns the help-center empty/error layout into typed fields; its root LinearLayout serves both as
 * the binding root and as containerError. bind needs only one child lookup, titleText.
 * FragmentHelpCenterQuestionBinding.bind calls it with the included view found under
 * problemTextError.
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
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.help_center_empty_view.
 */
public final class HelpCenterEmptyViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerError;

    @NonNull
    public final TextView titleText;

    private HelpCenterEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerError, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.containerError = containerError;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpCenterEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpCenterEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.help_center_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpCenterEmptyViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // containerError is not looked up. It is the root view cast, so getRoot() and
            // containerError return the same object, and a root that is not a LinearLayout throws
            // ClassCastException here instead of the missing-view exception.
            LinearLayout containerError = (LinearLayout) rootView;

            id = R.id.titleText;
            // The search covers only this root's children, so it does not clash with the titleText
            // of HcBackLayoutBinding when both layouts are included in one screen.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new HelpCenterEmptyViewBinding((LinearLayout) rootView, containerError, titleText);
        }
        // The error path is reached only when titleText is missing, since that is the only lookup
        // that can break out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
