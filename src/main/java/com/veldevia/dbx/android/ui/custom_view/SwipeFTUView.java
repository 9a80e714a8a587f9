/*
 * Shows a swipe hint image that starts fully transparent and is faded in or out by animator
 * resources. Each call to animateIn or animateOut builds a new animator set targeting this view,
 * with the given start delay.
 */
package com.veldevia.dbx.android.ui.custom_view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.veldevia.dbx.android.R;

public class SwipeFTUView extends AppCompatImageView {

    public SwipeFTUView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Stays hidden until animateIn runs its animator.
        setAlpha(0);
        setImageResource(R.drawable.ic_swipe);
    }

    public final AnimatorSet createAnimator(int delay, int animatorId) {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animatorId);
        animatorSet.setTarget(this);
        animatorSet.setStartDelay(delay);
        return animatorSet;
    }

    public void animateIn(int delay, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = createAnimator(delay,R.animator.swipe_ftu_in_animation);
        // Only the animation that brings the image in reports to a listener; animateOut takes
        // none.
        if (listener != null)
            animatorSet.addListener(listener);
        animatorSet.start();
    }
    public void animateOut(int delay) {
        AnimatorSet animatorSet = createAnimator(delay, R.animator.swipe_ftu_out_animation);
        animatorSet.start();
    }
}
