package com.veldevia.dbx.android.ui.custom_view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Progress spinner that records its show/dismiss history and, if it is still
 * shown after the configured delay, hands that history to a listener.
 */
public class SafeSpinnerProgress extends ProgressBar implements Runnable {

	//<---------------- Member Variables ---------------->//
	public StringBuilder log;
	/**
	 * Created in init without a looper argument, so it posts to the looper of the thread that
	 * built the view.
	 */
	public Handler handler;
	public long delayMillis;
	public LogListener logListener;

	//<---------------- Interfaces ---------------->//
	public interface LogListener{
		void onLog(String log);
	}

	//<---------------- Constructor & initializations ---------------->//
	public SafeSpinnerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void init() {
		handler = new Handler();
		log = new StringBuilder();
	}

	/**
	 * append next log message to the <code>log</code>.
	 * @param msg message to be appended.
	 */
	public final void appendLog(String msg){
		log.append(msg);
		log.append("\n");
	}

	public final void cancelPending(){
		handler.removeCallbacks(this);
	}

	public final void scheduleNext() {
		// A delay of zero or less schedules nothing. Zero is also the value before configure is
		// called.
		if (delayMillis > 0){
			handler.postDelayed(this, delayMillis);
		}
	}

	//<---------------- Overrides ---------------->//
	@Override
	public void run() {
		// Sends the whole history, which is never cleared, so it covers every show and dismiss
		// since creation.
		if(logListener != null){
			logListener.onLog(log.toString());
		}
	}

	//<---------------- External Methods ---------------->//
    /**
     * configure the progress bar.
     * @param delayMilSec delay after show before the log is reported; no report if not positive.
     * @param listener
     *            receives the collected log, may be null.
     */
    public void configure(LogListener listener, long delayMilSec){
        this.delayMillis = delayMilSec;
        logListener = listener;
    }
    //<---------------- External Accessors ---------------->//

	/**
     * show progress spinner.
     */
    public void show(){
    	setVisibility(View.VISIBLE);
    	// Cancelling first keeps at most one report pending, timed from the latest show.
    	cancelPending();
    	scheduleNext();
    	appendLog("Show");
    }

	/**
	 * dismiss the progress spinner.
	 */
    public void dismiss(){
        setVisibility(View.GONE);
        // A dismiss before the delay passes drops the pending report.
        cancelPending();
        appendLog("Dismissed");
    }
}
