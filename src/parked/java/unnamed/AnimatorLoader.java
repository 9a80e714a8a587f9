package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;

public class AnimatorLoader {

    /**
     * Loads an animator from an xml resource.
     *
     * @param context the context to use
     * @param animatorResourceId the id of the animator resource to load
     * @return the loaded animator
     * @throws Resources.NotFoundException if the animator resource cannot be found
     */
    public static Animator loadAnimator(Context context, int animatorResourceId) throws Resources.NotFoundException {

        return AnimatorInflater.loadAnimator(context, animatorResourceId);
    }
}
