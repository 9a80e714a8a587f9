/*
 * Installs a Factory2 on a LayoutInflater; Android lets an inflater's factory be set only once.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;

public final class LayoutInflaterHelper {

    public static void installFactory(@NonNull LayoutInflater layoutInflater, @NonNull LayoutInflater.Factory2 factory2) {
        layoutInflater.setFactory2(factory2);
    }
}
