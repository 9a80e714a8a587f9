/*
 * Chained setters set the bubble's content, look and listeners before show(). show() adds the
 * hidden bubble to the decor view and places it in a posted step, once its size is known, which is
 * skipped if close() already ran. close() cancels any pending auto-close before removing the
 * bubble.
 */
package com.veldevia.dbx_lib.model.ToolTip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bubble holding a custom view, shown above or below an anchor view in the activity's window,
 * closed on request or after the auto-hide delay. It has the calls of florent37's ViewTooltip that
 * ToolTipModel makes; that library is not on Maven Central.
 */
public class ViewTooltip {

    /**
     * Only top and bottom here, whereas the library's Position also has LEFT and RIGHT.
     */
    public enum Position {
        TOP,
        BOTTOM
    }

    public interface ListenerHide {
        void onHide(View view);
    }

    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    /**
     * Fades the bubble in when shown and out when closed.
     */
    public static class FadeTooltipAnimation {
        private static final long DURATION_MS = 400;

        void animateEnter(View view, Runnable end) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION_MS).withEndAction(end);
        }

        void animateExit(View view, Runnable end) {
            view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(end);
        }
    }

    private final Activity activity;
    private final View anchor;
    private final FrameLayout bubble;
    private final GradientDrawable background = new GradientDrawable();
    private final Runnable autoClose = this::close;
    private View content;
    private Position position = Position.TOP;
    private boolean autoHide;
    private long duration;
    private FadeTooltipAnimation animation;
    private ListenerHide listenerHide;
    private ListenerDisplay listenerDisplay;
    private boolean closed;

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        bubble = new FrameLayout(activity);
        bubble.setBackground(background);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
    }

    public static ViewTooltip on(Activity activity, View anchor) {
        return new ViewTooltip(activity, anchor);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip customView(View view) {
        bubble.removeAllViews();
        content = view;
        bubble.addView(view);
        return this;
    }

    public ViewTooltip animation(FadeTooltipAnimation animation) {
        this.animation = animation;
        return this;
    }

    public ViewTooltip corner(int corner) {
        background.setCornerRadius(corner);
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    /**
     * Applies when the custom view is a TextView.
     */
    public ViewTooltip textColor(int color) {
        if (content instanceof TextView) {
            ((TextView) content).setTextColor(color);
        }
        return this;
    }

    public ViewTooltip onHide(ListenerHide listener) {
        listenerHide = listener;
        return this;
    }

    public ViewTooltip onDisplay(ListenerDisplay listener) {
        listenerDisplay = listener;
        return this;
    }

    /**
     * Applies when the custom view is a TextView.
     */
    public ViewTooltip text(String text) {
        if (content instanceof TextView) {
            ((TextView) content).setText(text);
        }
        return this;
    }

    /**
     * Adds the bubble to the decor view and, once measured, centres it on the anchor, above or
     * below it, kept inside the window.
     */
    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        bubble.setVisibility(View.INVISIBLE);
        decor.addView(bubble, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble.post(() -> {
            if (closed) {
                return;
            }
            int[] anchorAt = new int[2];
            int[] decorAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            decor.getLocationInWindow(decorAt);
            float x = anchorAt[0] - decorAt[0] + (anchor.getWidth() - bubble.getWidth()) / 2f;
            float y = anchorAt[1] - decorAt[1]
                    + (position == Position.TOP ? -bubble.getHeight() : anchor.getHeight());
            // Clamped to the window's width and top edge. The library's bubble also draws an arrow
            // toward the anchor, which this plain rounded rectangle lacks.
            bubble.setX(Math.max(0, Math.min(x, decor.getWidth() - bubble.getWidth())));
            bubble.setY(Math.max(0, y));
            bubble.setVisibility(View.VISIBLE);
            Runnable shown = () -> {
                if (listenerDisplay != null) {
                    listenerDisplay.onDisplay(bubble);
                }
            };
            if (animation != null) {
                animation.animateEnter(bubble, shown);
            } else {
                shown.run();
            }
            if (autoHide) {
                bubble.postDelayed(autoClose, duration);
            }
        });
    }

    /**
     * Removes the bubble, then tells the hide listener. Later calls do nothing.
     */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        bubble.removeCallbacks(autoClose);
        Runnable removed = () -> {
            ViewGroup parent = (ViewGroup) bubble.getParent();
            if (parent != null) {
                parent.removeView(bubble);
            }
            if (listenerHide != null) {
                listenerHide.onHide(bubble);
            }
        };
        if (animation != null) {
            animation.animateExit(bubble, removed);
        } else {
            removed.run();
        }
    }
}
