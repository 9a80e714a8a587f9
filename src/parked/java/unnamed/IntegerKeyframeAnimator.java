/*
 * An integer series over keyframes. getValue evaluates the current keyframe at the interpolated
 * progress. An optional value callback can override the result; otherwise the keyframe's integer
 * endpoints go to Interpolations.lerp.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimator extends AbstractListSeries<Integer>
{

    public IntegerKeyframeAnimator(final List<AnimationKeyframe<Integer>> value) {
        super(value);
    }

    public int getValue() {
        return this.interpolateValue(this.getCurrentKeyframe(), this.getInterpolatedProgress());
    }

    public int interpolateValue(final AnimationKeyframe<Integer> keyframe, final float n) {
        // Both endpoint values are required, even when a callback would supply the result.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        final ValueProvider<Integer> callback = this.valueCallback;
        if (callback != null) {
            // The callback sees the frame span, both endpoints, the eased fraction, and the linear
            // and raw progress.
            final Integer i = callback.provide(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, n, this.getLinearProgress(), this.getProgress());
            // A null from the callback falls back to the default interpolation.
            if (i != null) {
                return i;
            }
        }
        return Interpolations.lerp(keyframe.getStartInt(), keyframe.getEndInt(), n);
    }

    @Override
    public Integer valueAt(final AnimationKeyframe<Integer> keyframe, final float n) {
        return this.interpolateValue(keyframe, n);
    }
}
