/*
 * Parcelable base class with hooks that resolve colours, drawables, text and tint lists from a
 * context, attribute values and two flags. Every hook here does nothing by default: the colour and
 * drawable hooks return null, resolveText returns the text it is given, and initialize has no
 * body. Subclasses override only the hooks they need. Because the class stays abstract, it leaves
 * the Parcelable methods to subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public abstract class ResourceResolver implements Parcelable {
    /**
     * Every resolve method takes the same context, attribute values and two flags, so an override
     * gets identical inputs for each kind of resource.
     */
    public ColorStateList resolveColorStateList(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors) {
        return null;
    }

    public Drawable resolveDrawable(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors) {
        return null;
    }

    public Drawable resolveBackgroundDrawable(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors) {
        return null;
    }

    public Drawable resolveOverlayDrawable(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors) {
        return null;
    }

    public Drawable resolveCheckedDrawable(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors) {
        return null;
    }

    /**
     * Returns the given text unchanged, including when it is null.
     */
    public CharSequence resolveText(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors, CharSequence charSequence) {
        return charSequence;
    }

    public ColorStateList resolveTintList(@NonNull Context context, int typedAttributes, int attributeIndex, int attributeDefaultResource, boolean themeEnabled, boolean useLegacyVectors) {
        return null;
    }

    public void initialize(@NonNull Context context) {
    }
}
