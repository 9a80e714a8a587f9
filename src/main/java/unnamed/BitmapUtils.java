package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;


/**
 * Map marker art: a drawable drawn to a bitmap at a scale of its own size, optionally tinted.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * @param scale the size relative to the drawable's own (1.0 keeps it)
     * @param tint  a colour to tint it with; null keeps its colours
     * @return the bitmap, or null when the drawable cannot be loaded or has no size
     */
    public static Bitmap createBitmap(int drawableRes, Context context, float scale, Integer tint) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        int width = Math.round(drawable.getIntrinsicWidth() * scale);
        int height = Math.round(drawable.getIntrinsicHeight() * scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Drawable art = drawable.mutate();
        if (tint != null) {
            art.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        art.setBounds(0, 0, width, height);
        art.draw(canvas);
        return bitmap;
    }

}
