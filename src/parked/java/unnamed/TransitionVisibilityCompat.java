/*
 * Overrides f to set a view's transition visibility. On Android P it defers to the base class.
 * Elsewhere it calls View.setTransitionVisibility directly until a NoSuchMethodError clears the
 * static flag, which stops further attempts for every instance in the process.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

public class TransitionVisibilityCompat extends SY2 {
    public static boolean transitionSupported = true;

    @Override
    @SuppressLint("NewApi")
    public void f(@NonNull View view, int visibility) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            super.f(view, visibility);
        } else {
            if (transitionSupported) {
                try {
                    view.setTransitionVisibility(visibility);
                } catch (NoSuchMethodError e) {
                    transitionSupported = false;
                }
            }
        }
    }
}
