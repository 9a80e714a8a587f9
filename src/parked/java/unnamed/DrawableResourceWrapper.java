/*
 * Resource that wraps a non-null Drawable and, where possible, gives each caller its own copy.
 * initialize() prepares the bitmap behind the drawable for drawing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public abstract class DrawableResourceWrapper<T extends Drawable> implements Resource<T>, Initializable {
    public final T resource;

    public DrawableResourceWrapper(T resource) {
        this.resource = (T) Preconditions.checkNotNull(resource);
    }

    @Override
    @NonNull
    public final T get() {
        // With a constant state, each call returns a new drawable built from the shared state.
        // Without one, every caller gets the same wrapped instance.
        Drawable.ConstantState constantState = this.resource.getConstantState();
        if (constantState == null) {
            return this.resource;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        T value = this.resource;
        // Only BitmapDrawable and BitmapContainer values are prepared; other drawable types need
        // no preparation here.
        if (value instanceof BitmapDrawable) {
            ((BitmapDrawable) value).getBitmap().prepareToDraw();
        } else if (value instanceof BitmapContainer) {
            ((BitmapContainer) value).getFirstFrame().prepareToDraw();
        }
    }
}
