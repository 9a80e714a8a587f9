/*
 * Reports each finger move inside this layout to an optional listener, then dispatches the touch
 * as usual.
 */
package com.veldevia.dbx.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchDelegateFrameLayout extends FrameLayout {

    public TouchMoveListener touchMoveListener;
    
    public interface TouchMoveListener {
        void onTouchMove();
    }

    public TouchDelegateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE notifies the listener; down and up do not. The return value comes from
        // the normal dispatch, so child views still get every event.
        if (event.getAction() == MotionEvent.ACTION_MOVE && this.touchMoveListener != null) {
            this.touchMoveListener.onTouchMove();
        }
        
        return super.dispatchTouchEvent(event);
    }

    public void setTouchMoveListener(TouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }
}
