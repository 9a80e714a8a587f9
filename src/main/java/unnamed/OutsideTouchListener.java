/*
 * Decides whether a touch lands inside a dialog's content area and, when it does not, hands a
 * rewritten copy of the event to the dialog. Bounds are rebuilt on every touch from the origin
 * captured at construction plus the content view's current offset and size. Inside touches return
 * false, so the listener does not consume them. Outside touches turn an up into an outside action
 * and, below Android P, into a down placed past the touch slop.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class OutsideTouchListener implements View.OnTouchListener {

    @NonNull
    public final Dialog dialog;
    public final int left;
    public final int top;
    /**
     * The window touch slop, scaled for the display density of the dialog's context.
     */
    public final int touchSlop;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect dialogRect) {
        this.dialog = dialog;
        left = dialogRect.left;
        top = dialogRect.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();

        // For example, an origin left of 20, a content left of 5 and a width of 300 give an x span
        // of 25 to 325.
        int dialogLeft = left + contentView.getLeft();
        int dialogRight = dialogLeft + contentView.getWidth();
        int dialogTop = top + contentView.getTop();
        int dialogBottom = dialogTop + contentView.getHeight();
        RectF dialogRect = new RectF(dialogLeft, dialogTop, dialogRight, dialogBottom);
        if (dialogRect.contains(eventX, eventY)) {
            return false;
        } else {
            // Rewriting the copy leaves the original event unchanged.
            MotionEvent recreatedEvent = MotionEvent.obtain(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                recreatedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Report the touch as a down event placed beyond the touch slop, outside the window
                recreatedEvent.setAction(MotionEvent.ACTION_DOWN);
                // With a slop of 8, the point becomes (-9, -9).
                recreatedEvent.setLocation(-(touchSlop + 1), -(touchSlop + 1));
            }

            view.performClick();
            return dialog.onTouchEvent(recreatedEvent);
        }
    }
}
