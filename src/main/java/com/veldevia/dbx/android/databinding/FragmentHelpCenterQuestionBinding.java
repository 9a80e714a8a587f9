/*
 * Turns the help-center question screen into typed references, rooted at a ScrollView. The screen
 * holds plain views and two included layouts, which are wrapped in their own binding classes.
 * Callers either inflate the layout through inflate, which always ends in bind, or call bind on a
 * root they already have. bind looks up each child by id in a fixed order and hands the header and
 * error views to HcBackLayoutBinding.bind and HelpCenterEmptyViewBinding.bind. It fails with the
 * resource name of the first id it cannot find.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_help_center_question.
 */
public final class FragmentHelpCenterQuestionBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout descriptionContainer;

    @NonNull
    public final HcBackLayoutBinding header;

    @NonNull
    public final Button noButtonStateId;

    @NonNull
    public final HelpCenterEmptyViewBinding problemTextError;

    @NonNull
    public final TextView textDescription;

    @NonNull
    public final TextView textQuestionText;

    @NonNull
    public final WebView webView;

    @NonNull
    public final Button yesButtonStateId;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentHelpCenterQuestionBinding(@NonNull ScrollView rootView, @NonNull LinearLayout descriptionContainer, @NonNull HcBackLayoutBinding header, @NonNull Button noButtonStateId, @NonNull HelpCenterEmptyViewBinding problemTextError, @NonNull TextView textDescription, @NonNull TextView textQuestionText, @NonNull WebView webView, @NonNull Button yesButtonStateId) {
        this.rootView = rootView;
        this.descriptionContainer = descriptionContainer;
        this.header = header;
        this.noButtonStateId = noButtonStateId;
        this.problemTextError = problemTextError;
        this.textDescription = textDescription;
        this.textQuestionText = textQuestionText;
        this.webView = webView;
        this.yesButtonStateId = yesButtonStateId;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHelpCenterQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHelpCenterQuestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false even when the caller asks to attach, so
        // the parent only lends its layout params; attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_help_center_question, parent, false);
        if (attachToParent) {
            // With attachToParent true a null parent throws NullPointerException here, so that
            // combination requires a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHelpCenterQuestionBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump to the error path, with id still holding
        // the id last tried; the only other way out is the return at its end.
        missingId: {
            id = R.id.descriptionContainer;
            LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (descriptionContainer == null) {
                break missingId;
            }

            id = R.id.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // The included view is passed on to the nested bind, so it must contain backBtn and
            // titleText, or that call throws its own exception before this method goes on.
            HcBackLayoutBinding header = HcBackLayoutBinding.bind(headerView);

            id = R.id.noButtonStateId;
            Button noButtonStateId = ViewBindings.findChildViewById(rootView, id);
            if (noButtonStateId == null) {
                break missingId;
            }

            id = R.id.problemTextError;
            View problemTextErrorView = ViewBindings.findChildViewById(rootView, id);
            if (problemTextErrorView == null) {
                break missingId;
            }
            // As with the header, the included view must hold a titleText or
            // HelpCenterEmptyViewBinding.bind throws.
            HelpCenterEmptyViewBinding problemTextError = HelpCenterEmptyViewBinding.bind(problemTextErrorView);

            id = R.id.textDescription;
            TextView textDescription = ViewBindings.findChildViewById(rootView, id);
            if (textDescription == null) {
                break missingId;
            }

            id = R.id.textQuestionText;
            TextView textQuestionText = ViewBindings.findChildViewById(rootView, id);
            if (textQuestionText == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.yesButtonStateId;
            Button yesButtonStateId = ViewBindings.findChildViewById(rootView, id);
            if (yesButtonStateId == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // ScrollView.
            return new FragmentHelpCenterQuestionBinding((ScrollView) rootView, descriptionContainer, header, noButtonStateId, problemTextError, textDescription, textQuestionText, webView, yesButtonStateId);
        }
        // getResourceName gives the full package:type/entry name, such as
        // com.veldevia.dbx.android:id/webView, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
