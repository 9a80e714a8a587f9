/*
 * Binds R.layout.activity_legal_categories: three FrameLayout containers and three text views
 * under a LinearLayout root. inflate builds the tree and passes the root to bind, which looks up
 * the six views in turn inside a labelled block. The first lookup that returns null breaks out
 * with id still holding that view's id, and the code after the block turns it into a
 * NullPointerException naming the resource; only when all six are found does the block return a
 * binding.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_legal_categories.
 */
public final class ActivityLegalCategoriesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout containerTermsAndConditions;

    @NonNull
    public final FrameLayout containerPrivacyPolicy;

    @NonNull
    public final FrameLayout containerSafeguarding;

    @NonNull
    public final TextView txtTermsConditions;

    @NonNull
    public final TextView txtPrivacyPolicy;

    @NonNull
    public final TextView txtSafeguarding;

    /**
     * Private; bind calls it only after all six lookups succeed.
     */
    private ActivityLegalCategoriesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout containerTermsAndConditions,
            @NonNull FrameLayout containerPrivacyPolicy, @NonNull FrameLayout containerSafeguarding,
            @NonNull TextView txtTermsConditions, @NonNull TextView txtPrivacyPolicy, @NonNull TextView txtSafeguarding) {
        this.rootView = rootView;
        this.containerTermsAndConditions = containerTermsAndConditions;
        this.containerPrivacyPolicy = containerPrivacyPolicy;
        this.containerSafeguarding = containerSafeguarding;
        this.txtTermsConditions = txtTermsConditions;
        this.txtPrivacyPolicy = txtPrivacyPolicy;
        this.txtSafeguarding = txtSafeguarding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLegalCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout attributes only; the root is attached by hand below, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_legal_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLegalCategoriesBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;
        missingId: {
            // Setting id before each lookup is what lets the message after the block name the
            // right view.
            id = R.id.containerTermsAndConditions;
            FrameLayout containerTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (containerTermsAndConditions == null) {
                break missingId;
            }
            id = R.id.containerPrivacyPolicy;
            FrameLayout containerPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (containerPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.containerSafeguarding;
            FrameLayout containerSafeguarding = ViewBindings.findChildViewById(rootView, id);
            if (containerSafeguarding == null) {
                break missingId;
            }
            id = R.id.txtTermsConditions;
            TextView txtTermsConditions = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsConditions == null) {
                break missingId;
            }
            id = R.id.txtPrivacyPolicy;
            TextView txtPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (txtPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.txtSafeguarding;
            TextView txtSafeguarding = ViewBindings.findChildViewById(rootView, id);
            if (txtSafeguarding == null) {
                break missingId;
            }
            // Reached only when every lookup found its view; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityLegalCategoriesBinding((LinearLayout) rootView, containerTermsAndConditions,
                    containerPrivacyPolicy, containerSafeguarding, txtTermsConditions, txtPrivacyPolicy, txtSafeguarding);
        }
        // Turns the numeric id into its full resource name of the form package:id/entry, so a
        // missing text view gives a name ending in id/txtPrivacyPolicy.
        String missingId = rootView.getResources().getResourceName(id);
        // Runs only after a break, with the message ending in that full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
