/*
 * Helpers that read styled attributes. Color lists and drawables are resolved first through
 * ResourceLoader by resource id, falling back to the array's own getter. Dimensions that point to
 * a theme attribute are resolved against the context theme. Font-scale checks read the current
 * configuration.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class ThemeResourceUtils {

    public static ColorStateList getColorStateList(@NonNull Context context,
                                                   @NonNull TypedArrayWrapper arrayWrapper, int index) {

        // A resource id of 0 means the attribute holds an inline value rather than a reference, so
        // the array's own getter handles it.
        if (arrayWrapper.hasValue(index)) {
            int resId = arrayWrapper.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList cst = ResourceLoader.getColorStateList(context, resId);
                if (cst != null) {
                    return cst;
                }
            }
        }

        // Also reached when ResourceLoader returns null for a valid id.
        return arrayWrapper.getColorStateList(index);
    }

    public static ColorStateList getColorStateListFromArray(@NonNull Context context,
                                                            @NonNull TypedArray array, int index) {

        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList cst = ResourceLoader.getColorStateList(context, resId);
                if (cst != null) {
                    return cst;
                }
            }
        }

        return array.getColorStateList(index);
    }

    public static int getDimensionPixelSize(@NonNull Context context, @NonNull TypedArray array,
                                            int index, int defVal) {
        TypedValue tv = new TypedValue();
        // A theme attribute reference is resolved against the context theme; any other value is
        // read directly from the array.
        if (array.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray dimen = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
            int dimensionPixelSize = dimen.getDimensionPixelSize(0, defVal);
            // The one-element TypedArray must be recycled once its value is read.
            dimen.recycle();
            return dimensionPixelSize;
        } else {
            return array.getDimensionPixelSize(index, defVal);
        }
    }

    public static Drawable getDrawableFromArray(@NonNull Context context, @NonNull TypedArray array,
                                                int index) {

        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            if (resId != 0) {
                Drawable d = ResourceLoader.getDrawable(context, resId);
                if (d != null) {
                    return d;
                }
            }
        }

        return array.getDrawable(index);
    }

    /**
     * The user's text-size setting, where 1.0 is the default.
     */
    public static float getFontScale(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static int getValueIfPresent(@NonNull TypedArray array, int index, int value) {
        return array.hasValue(index) ? index : value;
    }

    public static ThemeResource getTextAppearance(@NonNull Context context, @NonNull TypedArray array, int index) {

        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            if (resId != 0) {
                // Returns null when the attribute is absent or is not a resource reference, so
                // callers must handle null.
                return new ThemeResource(context, resId);
            }
        }

        return null;
    }

    public static boolean isLargeFontScale(@NonNull Context context) {
        // Thresholds: 1.3 and above is large, 2.0 and above extra large; 1.5 counts as large but
        // not extra large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 2f;
    }
}
