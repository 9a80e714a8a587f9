/*
 * Holds an int and a listener that is only weakly referenced, and hands the int to that listener
 * when run.
 */
package com.veldevia.dbx.android.managers;

import java.lang.ref.WeakReference;

public class DelayedIntNotifier implements Runnable
{
    public interface IntListener {
        void onDelayFired(int value);
    }

    public int value;
    public WeakReference<IntListener> listener;
    public DelayedIntNotifier(final IntListener listener, int value) {
        this.value = value;
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void run() {
        // If the listener has been collected, the call is skipped without any error. The public
        // value field is read at run time, so a change made before then is what gets delivered.
        IntListener lis = this.listener.get();
        if(null != lis) {
            lis.onDelayFired(this.value);
        }
    }
}
