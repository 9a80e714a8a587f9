package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * Changes a text with a short fade: the old text fades out, the new one fades in.
 */
public class RatingAnimator {

    public void animateText(Context context, TextView view, int textRes, long durationMs) {
        animateMessage(context, view, context.getString(textRes), durationMs);
    }

    public void animateMessage(Context context, final TextView view, final String text, final long durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(durationMs / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
                view.animate().alpha(1f).setDuration(durationMs / 2).start();
            }
        }).start();
    }
}
