package unnamed;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;

/**
 * Utilities class that has some helper methods. Needs to be initialized by
 * calling init(...) before converting dp values.
 */
public abstract class ChartUtils {
    /**
     * POWERS_OF_TEN[i] is 10 to the power i for i from 0 to 9. 10^10 would not fit in an int.
     */
    public static final int[] POWERS_OF_TEN = {
            1,
            10,
            100,
            1000,
            10_000,
            100_000,
            1_000_000,
            10_000_000,
            100_000_000,
            1_000_000_000,
    };
    public static DisplayMetrics displayMetrics;

    /**
     * Must run before convertDpToPixel; until then, that method returns dp unchanged.
     */
    public static void init(Resources res) {
        ChartUtils.displayMetrics = res.getDisplayMetrics();
    }

    /**
     * Returns the height of the provided text for the given Paint object.
     */
    public static int textHeight(Paint p, String text) {
        Rect b = new Rect();
        p.getTextBounds(text, 0, text.length(), b);
        return b.height();
    }

    /**
     * Returns the width of the provided text for the given Paint object.
     */
    public static int textWidth(Paint p, String text) {
        // The float advance width is truncated toward zero.
        return (int) p.measureText(text);
    }

    /**
     * Converts the given dp value into pixels.
     */
    public static float convertDpToPixel(float dp) {
        if (displayMetrics == null) {
            // Log the error, but don't crash
            Log.e("MPChartLib-Utils", "Utils NOT INITIALIZED. You need to call Utils.init(...) at least" +
                    " once before calling Utils.convertDpToPixel(...). Otherwise conversion does not" +
                    " take place.");
            return dp;
        }

        // The scale is densityDpi / DENSITY_DEFAULT (160). At 480 dpi, 10 dp becomes 30 px.
        return dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Rounds the given number to the next significant number.
     */
    public static float roundToSignificant(double number) {

        // Keeps one significant digit. For 1234, log10 is 3.09, d = 4, pw = -3 and magnitude =
        // 0.001, giving 1000. For 0.0456, d = -1, magnitude = 100 and the result is 0.05.
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10., pw);
        return Math.round(number * magnitude) / magnitude;
    }

    public static int[] toIntArray(ArrayList<Integer> list) {

        int[] arr = new int[list.size()];

        // Unboxing throws NullPointerException if the list holds a null element.
        for (int i = 0; i < arr.length; i++) arr[i] = list.get(i);

        return arr;
    }

    public static String[] toStringArray(ArrayList<String> list) {

        String[] arr = new String[list.size()];

        for (int i = 0; i < arr.length; i++) arr[i] = list.get(i);

        return arr;
    }

    /**
     * Returns the appropriate number of decimals to be used for the provided
     * value.
     */
    public static int getDecimals(float value) {

        // For 0.0456, the rounded value 0.05 gives -log10 = 1.3, ceil 2, plus 2 = 4 decimals.
        // Values of 100 or more give zero or less; 1234 gives -1.
        return (int) Math.ceil(-Math.log10(roundToSignificant(value))) + 2;
    }

    /**
     * returns -1 if no DataSet is set, returns the index of the DataSet this
     * Entry belongs to
     *
     */

    public static int getClosestDataSetIndex(ArrayList<SelectedValue> valsAtIndex, float val,
                                      YAxis.AxisDependency axis) {

        // Stays -1 when the list is empty or no entry matches the axis. A null axis matches every
        // entry.
        int index = -1;
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < valsAtIndex.size(); i++) {

            SelectedValue value = valsAtIndex.get(i);

            if (axis == null || value.dataSet.getAxisDependency() == axis) {

                float cDistance = Math.abs(value.value - val);

                // The strict comparison keeps the earliest entry when two are equally close.
                if (cDistance < distance) {

                    index = valsAtIndex.get(i).dataSetIndex;
                    distance = cDistance;
                }
            }
        }

        return index;
    }

    /**
     * Returns the minimum distance from a touch value (in pixels) to the
     * closest value (in pixels) that is displayed in the chart.
     */
    public static float getMinimumDistance(ArrayList<SelectedValue> valsAtIndex,
                                    float val, YAxis.AxisDependency axis) {

        // Stays Float.MAX_VALUE when nothing matches. Here a null axis matches only entries whose
        // dependency is null.
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < valsAtIndex.size(); i++) {

            SelectedValue value = valsAtIndex.get(i);

            if (value.dataSet.getAxisDependency() == axis) {

                float cDistance = Math.abs(value.value - val);

                if (cDistance < distance) {
                    distance = cDistance;
                }
            }
        }
        return distance;
    }

    /**
     * Calculates the position around a center point, depending on the distance
     * from the center, and the angle of the position around the center.
     *
     */
    public static PointF getPosition(PointF center, float dist, float angle) {
        // angle is in degrees: 0 points along +x and 90 along +y from center.
        return new PointF((float) (center.x + dist * Math.cos(Math.toRadians(angle))),
                (float) (center.y + dist * Math.sin(Math.toRadians(angle))));
    }

    public static double nextUp(double d) {
        // Positive infinity has no larger double, so it is returned unchanged.
        if (d == Double.POSITIVE_INFINITY) return d;
        else d += 0.0d;
        // Adding 0.0 turns -0.0 into +0.0, so zero steps to the smallest positive double. A raw
        // bit step of one reaches the adjacent double; for negatives, subtracting shrinks the
        // magnitude. Negative infinity becomes -Double.MAX_VALUE.
        return Double.longBitsToDouble(Double.doubleToRawLongBits(d) + ((d >= 0.0d) ? +1L : -1L));
    }


}
