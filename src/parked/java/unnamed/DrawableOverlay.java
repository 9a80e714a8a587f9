package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

import androidx.annotation.NonNull;

/**
 * Adds drawables to and removes them from the overlay of a View.
 */
public class DrawableOverlay implements DrawableCallback {
  /**
   * Overlay of the given view. Drawables added to it are drawn above the view's content and take
   * no part in its layout.
   */
  public final ViewOverlay overlay;

  public DrawableOverlay(@NonNull View view) {
    this.overlay = view.getOverlay();
  }

  @Override public void showPlaceholder(@NonNull Drawable drawable) {
    overlay.add(drawable);
  }

  @Override public void showError(@NonNull Drawable drawable) {
    overlay.add(drawable);
  }
}
