/*
 * Contract for a curve that maps an input to interpolated progress, possibly reversed.
 */
package unnamed;

public interface AnimationCurve {
    float getProgress();
    float getInterpolation(float input);
    boolean isReversed();
}
