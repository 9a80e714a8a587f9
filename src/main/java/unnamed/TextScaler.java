package unnamed;

import android.view.View;

/**
 * Scales one value of a view between its size with the app bar expanded (default) and collapsed (min) as
 * BreakdownScrollListener reports the fraction of the bar still shown (1 expanded, 0 collapsed).
 */
public abstract class TextScaler<V extends View> {

    private final int defaultValue;
    private final int minValue;
    private final V view;

    public TextScaler(int defaultValue, int minValue, V view) {
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.view = view;
    }

    public V scaleView() {
        return view;
    }

    /** The value for [percent]: minValue when collapsed, defaultValue when expanded. */
    public float scaleValue(float percent) {
        return minValue + (defaultValue - minValue) * percent;
    }

    public abstract void applyScale(float percent);
}
