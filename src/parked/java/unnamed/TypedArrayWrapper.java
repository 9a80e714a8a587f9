/*
 * Reads styled attribute values by index from a TypedArray obtained through a Context. Most
 * getters pass straight to the TypedArray. getColorStateList and getDrawable first try to resolve
 * a resource reference through ResourceLoader with the same context, getAppCompatDrawable goes
 * through DrawableManager, and getFont loads through ColorResolver2 with a reused TypedValue. Once
 * obtained, the array belongs to this wrapper: recycle must be called when reading is done, and no
 * getter may be used after that.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

public class TypedArrayWrapper {

    public final Context context;
    public final TypedArray typedArray;
    /**
     * Created on the first getFont call and reused by later ones.
     */
    public TypedValue tempValue;

    public TypedArrayWrapper(Context myContext, TypedArray myTypedArray) {
        this.context = myContext;
        typedArray = myTypedArray;
    }

    public static TypedArrayWrapper obtainWithStyle(Context context, int resource, int[] attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(resource, attrs);
        return new TypedArrayWrapper(context, typedArray);
    }

    public static TypedArrayWrapper obtainWithAttrs(Context context, AttributeSet attributeSet, int[] attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs);
        return new TypedArrayWrapper(context, typedArray);
    }

    /**
     * By position, theme is passed as the default style attribute and resource as the default
     * style resource.
     */
    public static TypedArrayWrapper obtainWithAttrsAndStyle(Context context, AttributeSet attributeSet, int[] attrs, int theme, int resource) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs, theme, resource);
        return new TypedArrayWrapper(context, typedArray);
    }

    public boolean getBoolean(int index, boolean def) {
        return typedArray.getBoolean(index, def);
    }

    public int getColor(int index, int def) {
        return typedArray.getColor(index, def);
    }

    @Nullable
    public ColorStateList getColorStateList(int index) {
        // The ResourceLoader path runs only when the attribute holds a nonzero resource id. If
        // that path returns null, or the value is an inline color, the TypedArray's own parsing is
        // used instead.
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                @Nullable ColorStateList colorStateList = ResourceLoader.loadColorStateList(context, id);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public float getDimension(int index, float def) {
        return typedArray.getDimension(index, def);
    }

    public int getDimensionPixelOffset(int index, int def) {
        return typedArray.getDimensionPixelOffset(index, def);
    }

    public int getDimensionPixelSize(int index, int def) {
        return typedArray.getDimensionPixelSize(index, def);
    }

    @Nullable
    public Drawable getDrawable(int index) {
        // Unlike getColorStateList, the ResourceLoader result is returned even when it is null,
        // with no fallback.
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                return ResourceLoader.loadDrawable(context, id);
            }
        }
        return typedArray.getDrawable(index);
    }

    @Nullable
    public Drawable getAppCompatDrawable(int index) {
        // Returns null when the attribute is absent or holds no resource reference; there is no
        // fallback to the TypedArray.
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                return DrawableManager.get().getDrawable(context, id, true);
            }
        }
        return null;
    }

    public float getFloat(int index, float def) {
        return typedArray.getFloat(index, def);
    }

    public Typeface getFont(int index, int style, @Nullable ColorResolver2.FontCallback fontCallback) {
        int fontResourceId = typedArray.getResourceId(index, 0);
        // An attribute that is absent or not a resource reference yields null before any font
        // loading is attempted.
        if (fontResourceId == 0) {
            return null;
        }

        if (tempValue == null) {
            tempValue = new TypedValue();
        }

        return ColorResolver2.loadFont(context, fontResourceId, tempValue, style, fontCallback);
    }

    public int getInt(int index, int def) {
        return typedArray.getInt(index, def);
    }

    public int getInteger(int index, int def) {
        return typedArray.getInteger(index, def);
    }

    /**
     * Besides pixel sizes, this can return the layout constants MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2).
     */
    public int getLayoutDimension(int index, int def) {
        return typedArray.getLayoutDimension(index, def);
    }

    public int getResourceId(int index, int def) {
        return typedArray.getResourceId(index, def);
    }

    @Nullable
    public String getString(int index) {
        return typedArray.getString(index);
    }

    @Nullable
    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    @Nullable
    public CharSequence[] getTextArray(int index) {
        return typedArray.getTextArray(index);
    }

    public TypedArray getTypedArray() {
        return typedArray;
    }

    public boolean hasValue(int index) {
        return typedArray.hasValue(index);
    }

    public TypedValue peekValue(int index) {
        return typedArray.peekValue(index);
    }

    public void recycle() {
        // Returns the array to the platform for reuse; every getter on this wrapper is invalid
        // afterwards.
        typedArray.recycle();
    }
}
