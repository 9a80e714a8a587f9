package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Moves a view's top margin between its expanded and collapsed values as the app bar collapses. */
public class MarginScaler extends TextScaler<View> {

    public MarginScaler(int defaultMargin, int minMargin, View view) {
        super(defaultMargin, minMargin, view);
    }

    @Override
    public void applyScale(float percent) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scaleView().getLayoutParams();
        params.topMargin = (int) scaleValue(percent);
        scaleView().setLayoutParams(params);
    }
}
