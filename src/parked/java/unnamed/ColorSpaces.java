/*
 * Builds a ColorSpace.Rgb directly from the name, primaries, white point, both transfer functions
 * and the min and max range.
 */
package unnamed;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

public final class ColorSpaces {
    public static ColorSpace.Rgb createRgbColorSpace(
            String name, float[] primaries, float[] whitePoint, DoubleUnaryOperator oetf, DoubleUnaryOperator eotf, float min, float max) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
    }
}
