package unnamed;

import java.util.List;

/**
 * Keyframe-backed float value; createAnimatable wraps the same keyframe list in a
 * FloatValueAnimation.
 */
public class FloatKeyframeAnimation extends KeyframesValue<Float, Float> {
    public FloatKeyframeAnimation(List<Keyframe<Float>> list) {
        super(list);
    }

    @Override
    public AbstractListSource<Float, Float> createAnimatable() {
        return new FloatValueAnimation(this.keyframes);
    }
}
