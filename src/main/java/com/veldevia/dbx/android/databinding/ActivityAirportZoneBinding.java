/*
 * Binds R.layout.activity_airport_zone to typed fields: inflate builds the view tree and hands its
 * root to bind, which looks up each of the eight child views by id and stores them with the root.
 * An id that cannot be found stops binding with a NullPointerException naming that id, so a
 * returned binding has every field set. The root must be a LinearLayout, since bind casts it.
 */
package com.veldevia.dbx.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_airport_zone.
 */
public final class ActivityAirportZoneBinding implements ViewBinding {

    /**
     * The inflated root, reachable from outside only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivStatusIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final ImageView ivTerminalImage;

    @NonNull
    public final RecyclerView queueInfoRecyclerView;

    @NonNull
    public final TextView txtWaitingTimeComment;

    @NonNull
    public final Button btnMainAction;

    @NonNull
    public final Button btnGetOutOfQueue;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private ActivityAirportZoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStatusIcon, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ImageView ivTerminalImage, @NonNull RecyclerView queueInfoRecyclerView, @NonNull TextView txtWaitingTimeComment, @NonNull Button btnMainAction, @NonNull Button btnGetOutOfQueue) {
        this.rootView = rootView;
        this.ivStatusIcon = ivStatusIcon;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.ivTerminalImage = ivTerminalImage;
        this.queueInfoRecyclerView = queueInfoRecyclerView;
        this.txtWaitingTimeComment = txtWaitingTimeComment;
        this.btnMainAction = btnMainAction;
        this.btnGetOutOfQueue = btnGetOutOfQueue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout passed to bind, so adding it to a window shows all the bound
        // views.
        return rootView;
    }

    @NonNull
    public static ActivityAirportZoneBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout attributes have nothing to resolve against and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAirportZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the root's layout attributes resolve against it; attaching
        // is always false here and done by hand below.
        View root = inflater.inflate(R.layout.activity_airport_zone, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static ActivityAirportZoneBinding bind(@NonNull View rootView) {
        // Lookups run in field order, so when several views are absent the first one checked is
        // the one reported.
        ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, R.id.ivStatusIcon);
        if (ivStatusIcon == null) {
            // The message names the id as written, so a layout without btnMainAction fails with
            // Missing required view with ID: btnMainAction.
            throw new NullPointerException("Missing required view with ID: ivStatusIcon");
        }
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: tvTitle");
        }
        TextView tvSubtitle = ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
        if (tvSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: tvSubtitle");
        }
        ImageView ivTerminalImage = ViewBindings.findChildViewById(rootView, R.id.ivTerminalImage);
        if (ivTerminalImage == null) {
            throw new NullPointerException("Missing required view with ID: ivTerminalImage");
        }
        RecyclerView queueInfoRecyclerView = ViewBindings.findChildViewById(rootView, R.id.queueInfoRecyclerView);
        if (queueInfoRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: queueInfoRecyclerView");
        }
        TextView txtWaitingTimeComment = ViewBindings.findChildViewById(rootView, R.id.txtWaitingTimeComment);
        if (txtWaitingTimeComment == null) {
            throw new NullPointerException("Missing required view with ID: txtWaitingTimeComment");
        }
        Button btnMainAction = ViewBindings.findChildViewById(rootView, R.id.btnMainAction);
        if (btnMainAction == null) {
            throw new NullPointerException("Missing required view with ID: btnMainAction");
        }
        Button btnGetOutOfQueue = ViewBindings.findChildViewById(rootView, R.id.btnGetOutOfQueue);
        if (btnGetOutOfQueue == null) {
            throw new NullPointerException("Missing required view with ID: btnGetOutOfQueue");
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityAirportZoneBinding((LinearLayout) rootView, ivStatusIcon, tvTitle, tvSubtitle, ivTerminalImage, queueInfoRecyclerView, txtWaitingTimeComment, btnMainAction, btnGetOutOfQueue);
    }
}
