/*
 * Sets a TextView's text size in pixels to whatever TextScaler's scaleValue returns for the scale
 * factor given to applyScale.
 */
package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

public class ScalableTextView extends TextScaler<TextView> {
    public ScalableTextView(int defaultDp, int minSmallDp, TextView textView) {
        super(defaultDp, minSmallDp, textView);

    }

    @Override
    public void applyScale(float v) {
        scaleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(v));
    }
}
