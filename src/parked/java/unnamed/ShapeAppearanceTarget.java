/*
 * Contract for any object whose shape is set from a ShapeAppearance model.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(@NonNull ShapeAppearance shapeAppearanceModel);
}
