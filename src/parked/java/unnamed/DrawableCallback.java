/*
 * Callback handed a non-null placeholder or error drawable to show.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public interface DrawableCallback {

    void showPlaceholder(@NonNull Drawable placeholder);

    void showError(@NonNull Drawable errorDrawable);

}
