package unnamed;

import android.widget.TextView;

/** Fades a text out as the app bar collapses. */
public class PlainTextScaler extends TextScaler<TextView> {

    public PlainTextScaler(TextView textView) {
        super(1, 0, textView);
    }

    @Override
    public void applyScale(float percent) {
        scaleView().setAlpha(scaleValue(percent));
    }
}
