/*
 * Fades the whole layout's alpha from 1 to 0.4 and back, every 800 ms, while it is attached to a
 * window. Detaching cancels the fade, and a later attach starts it again.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Loading placeholder: its content pulses while shown, until stopShimmer.
 */
public class DBXShimmerLayout extends FrameLayout {

    private final ObjectAnimator shimmer;

    public DBXShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmer = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        shimmer.setDuration(800);
        shimmer.setRepeatMode(ValueAnimator.REVERSE);
        shimmer.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shimmer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        shimmer.cancel();
        super.onDetachedFromWindow();
    }

    public void stopShimmer() {
        shimmer.cancel();
        // Cancelling leaves alpha wherever the fade stopped, so it is set back to fully opaque
        // here.
        setAlpha(1f);
    }
}
