/*
 * Interpolates gradient keyframes into one reused GradientColor whose arrays are sized to the
 * largest start value among the keyframes.
 */
package unnamed;

import java.util.List;

public class ShapeDataAnimation extends AbstractListSeries<GradientColor> {
    public final GradientColor shapeData;

    public ShapeDataAnimation(List<Keyframe<GradientColor>> list) {
        super(list);

        // Example: start sizes 2, 4 and null give arrays of length 4; null start values are
        // skipped.
        int maxShapePoints = 0;
        for (int i = 0; i < list.size(); i++) {
            GradientColor data = list.get(i).startValue;
            if (data != null) {
                maxShapePoints = Math.max(maxShapePoints, data.getSize());
            }
        }
        this.shapeData = new GradientColor(new float[maxShapePoints], new int[maxShapePoints]);
    }

    @Override
    public GradientColor getValue(Keyframe<GradientColor> keyframe, float f) {
        // Every call returns the same shared instance, filled by lerp from the keyframe's start
        // and end values at fraction f.
        this.shapeData.lerp(keyframe.startValue, keyframe.endValue, f);
        return this.shapeData;
    }
}
