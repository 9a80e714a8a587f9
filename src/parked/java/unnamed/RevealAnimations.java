package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

/**
 * A set of methods that enable a revealable component to create reveal animations
 */
public final class RevealAnimations {
    /**
     * Creates the reveal animator for the revealable component
     *
     * @param revealable owner
     * @param cx         the center x coordinate, relatively to the revealable component
     * @param cy         the center y coordinate, relatively to the revealable component
     * @param endRadius  the end radius of the reveal region
     * @return the compound animator set that plays two animators together:
     * the reveal info property animator and the circular reveal
     */
    @NonNull
    public static Animator createRevealAnimator(@NonNull Revealable revealable, float cx, float cy, float endRadius) {
        // 1. create revealing property animator
        Animator morphAnimator = ObjectAnimator.ofObject(
                revealable,
                Revealable.RevealProperties.INSTANCE,
                Revealable.RevealEvaluator.INSTANCE,
                new Revealable.RevealInfo(cx, cy, endRadius)
        );

        // 2. create reveal animator
        Revealable.RevealInfo initial = revealable.getRevealInfo();
        // The circular reveal starts from the current radius, so a RevealInfo must be set before
        // this call.
        if (initial == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }

        // revealable must also be a View, or this cast throws ClassCastException. The center is
        // truncated to whole pixels, so 10.7 becomes 10.
        Animator revealAnimator = ViewAnimationUtils
                .createCircularReveal((View) revealable, (int) cx, (int) cy, initial.radius, endRadius);

        // 3. create compound animator set
        AnimatorSet set = new AnimatorSet();
        // Both animators share the set's timing, which keeps the RevealInfo property and the clip
        // in step.
        set.playTogether(morphAnimator, revealAnimator);
        return set;
    }

    /**
     * Creates the animation listener for the revealable object
     *
     * @param revealable to create the listener for
     * @return the instance of the animation listener
     */
    @NonNull
    public static Animator.AnimatorListener createRevealListener(@NonNull final Revealable revealable) {
        // Only animation start and end are forwarded to the revealable.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                revealable.onRevealEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                revealable.onRevealStart();
            }
        };
    }
}
