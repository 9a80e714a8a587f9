/*
 * Turns the back-header layout, a LinearLayout holding a back image and a title text, into typed
 * fields. It is inflated on its own through inflate, and it is also used nested, where
 * FragmentHelpCenterQuestionBinding.bind passes it the included header view. bind checks both
 * children by id before constructing, so a returned binding never holds a null view.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.hc_back_layout.
 */
public final class HcBackLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final TextView titleText;

    private HcBackLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HcBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HcBackLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached first; the flag only decides whether it is added to
        // parent afterward, and adding needs a non-null parent.
        View root = inflater.inflate(R.layout.hc_back_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HcBackLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run only below the root it is given, so each included copy of this
            // layout binds its own views.
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Casting the root means the layout's top view must be a LinearLayout.
            return new HcBackLayoutBinding((LinearLayout) rootView, backBtn, titleText);
        }
        // id still holds whichever lookup failed, so the message names backBtn or titleText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
