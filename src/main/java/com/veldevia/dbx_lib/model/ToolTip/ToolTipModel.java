package com.veldevia.dbx_lib.model.ToolTip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldevia.dbx.android.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.view.ViewCompat;

import unnamed.AppLogger;

/**
 * Plays queued tooltips one at a time in insertion order. Each one closes on click, on overlay
 * click, on removal, or after TOOL_TIP_TIMEOUT_MS.
 */
public class ToolTipModel implements ViewTooltip.ListenerHide, ViewTooltip.ListenerDisplay, View.OnClickListener {

	private static final int TOOL_TIP_TIMEOUT_MS = 60 * 1000; // 1 minutes tooltip will dismiss.

	/**
	 * LinkedHashMap keeps insertion order, so the first entry is the next tooltip to play.
	 * Re-adding an id that is already queued replaces its text but keeps its place in the queue.
	 */
	private Map<Integer, ToolTip> mToolTipMap = Collections.synchronizedMap(new LinkedHashMap<Integer, ToolTip>());
	/**
	 * KEY_EMPTY (-1) means no tooltip is current.
	 */
	private volatile int mCurrentToolTipKey = KEY_EMPTY;
	private volatile ViewTooltip mCurrentToolTip = null;
	private Timer mTimer;
	private volatile boolean mIsPlayingToolTips = false;

	private ToolTipModelListener mToolTipModelListener;

	protected WeakReference<Context> mContext;
    private View overlay;

	public ToolTipModel(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public interface ToolTipModelListener {
		/**
		 * Called when a specific tooltip was dismissed
		 * @param id of the dismissed tooltip
		 */
		void onToolTipDismissed(int id);
	}

	public static class ToolTip {
		@SuppressWarnings("unused")
		private ToolTip() {
		}

		private int mViewToAttachId;

		public int getViewToAttachId() {
			return mViewToAttachId;
		}

		private String mText;
		private ViewTooltip.Position mDirection;

		public ToolTip(int viewToAttachId, String text, ViewTooltip.Position direction) {
			super();
			mViewToAttachId = viewToAttachId;
			mText = text;
			mDirection = direction;
		}

		public ViewTooltip.Position getDirection() {
			return mDirection;
		}

		public String getText() {
			return mText;
		}

	}

	/**
	 * Runs on the Timer's own thread, so the close is posted to the main looper, where view
	 * changes must happen.
	 */
	public class ToolTipTimeoutTask extends TimerTask {

		@Override
		public void run() {

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Locks the same monitor as the synchronized methods, so the close does not
					// interleave with add, remove, start or stop.
					synchronized (ToolTipModel.this) {
						if (mCurrentToolTipKey != KEY_EMPTY) {
							AppLogger.logArgs("ToolTipTimeoutTask, id = {}", mCurrentToolTipKey);

							if (mCurrentToolTip != null) {
								mCurrentToolTip.close();
                                hideTooltipOverlay(getActivity(), "ToolTipTimeoutTask");
							}
							// else, the timer will die out
						}
					}
				}
			});
		}
	}

	/**
	 * Must differ from every tooltip id. onToolTipDismissed treats only ids above this value as
	 * real.
	 */
	static int KEY_EMPTY = -1;

	private ViewTooltip buildToolTipView(Activity act, ToolTip tip) {

		ViewTooltip toolTipView = null;

		// The tool_tip_view layout must have a TextView as its root, because of the cast below.
		// Clicks on the tooltip go to onClick, which closes it.
		View view = act.getLayoutInflater().inflate(R.layout.tool_tip_view, null);
		TextView text = ((TextView) view);

		text.setText(tip.getText());
		view.setOnClickListener(this);

		// TODO add exception handling for missing activity attach\view.
		View viewToAttach = act.findViewById(tip.getViewToAttachId());
		// Returns null when the anchor is not in this activity's hierarchy, and the caller then
		// shows nothing.
		if (viewToAttach != null) {
			toolTipView = ViewTooltip
				.on(act, viewToAttach)
				.autoHide(true, TOOL_TIP_TIMEOUT_MS).customView(view).animation(new ViewTooltip.FadeTooltipAnimation())
				.corner(30).position(tip.getDirection())
				.color(act.getResources().getColor(R.color.tooltip_background))
				.textColor(act.getResources().getColor(R.color.c1)).onHide(this).onDisplay(this).text(tip.getText());
		}

		return toolTipView;
	}

	private Map<Integer, ToolTip> toolTipMap() {
		return mToolTipMap;
	}

	/**
	 * Constructs and shows the next ToolTip view.<br>
	 * The given tool tip is guaranteed to be on some view that needs to be
	 * looked for
	 */
	private void showNextToolTip(Activity act, ToolTip tip) {
		// Before a new timer is created, any previous one is cancelled, so at most one timeout is
		// pending. A cancelled Timer cannot schedule again, hence the new instance.
		ViewTooltip toolTipView = buildToolTipView(act, tip);

		if (toolTipView != null) {
			mCurrentToolTip = toolTipView;

			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
			}

			mTimer = new Timer();
			mTimer.schedule(new ToolTipTimeoutTask(), TOOL_TIP_TIMEOUT_MS);
			try {
				AppLogger.log("showNextToolTip");
				mCurrentToolTip.show();

                showTooltipOverlay(act);

            } catch (WindowManager.BadTokenException e) {
				AppLogger.log("showNextToolTip failed : " + e.getMessage());
                AppLogger.logThrowable(e);
            }
		} else {
			AppLogger.log("Can not fine view to attach the tooltip. Maybe the activity holds the view is not longer exist");
		}
	}

    /**
     * The emptyView overlay is made visible and routes its clicks to onClick, so tapping anywhere
     * on it closes the tooltip.
     */
    private void showTooltipOverlay(Activity act) {
        overlay = act.findViewById(R.id.emptyView);
        if (overlay != null) {
			AppLogger.log("tooltipoverlay VISIBLE");
            overlay.setVisibility(View.VISIBLE);
            overlay.setOnClickListener(this);
        }
    }

    private void hideTooltipOverlay(Activity act, String caller) {
        if (act != null) {
            overlay = act.findViewById(R.id.emptyView);
            if (overlay != null) {
				AppLogger.log("tooltipoverlay GONE " + caller);
                overlay.setVisibility(View.GONE);
                overlay.setOnClickListener(null);
            }
        }
    }

	/**
	 * Reads private ActivityThread fields by reflection and returns the first activity record that
	 * is not paused. It returns null if there is none or on any exception.
	 */
	public static Activity getActivity() {

		try {
			Class activityThreadClass = Class.forName("android.app.ActivityThread");

			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

			activitiesField.setAccessible(true);

			Map<Object, Object> activities = (Map<Object, Object>)activitiesField.get(activityThread);

			if (activities == null)
				return null;

			for (Object activityRecord:activities.values()) {
				Class activityRecordClass = activityRecord.getClass();

				Field pausedField = activityRecordClass.getDeclaredField("paused");

				pausedField.setAccessible(true);

				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass.getDeclaredField("activity");

					activityField.setAccessible(true);

					Activity activity = (Activity)activityField.get(activityRecord);

					return activity;
				}
			}
		} catch (Exception e) {

		}

		return null;
	}

	private Activity getCurrentActivity() {

		// An Activity passed to the constructor is preferred over the reflective lookup.
		if (mContext.get() instanceof Activity) {
			return (Activity) mContext.get();
		}

		return getActivity();
	}

	/**
	 * Begins playing the next tooltip in the queue, when the current tooltip
	 * has reached the time-out or the user swiped the tooltip view away.<br>
	 * Tool tips might have a delay between the time they are requested to by
	 * shown and the time the tool tips are actually constructed and shown.<br>
	 * This is due to the fact that some tooltip requests might be on view that
	 * didn't yet be measured so the tooltip model waits for the view's global
	 * layout
	 */
	private synchronized void playNextToolTip() {
		// Precondition: the queue is non-empty, because iterator().next() throws on an empty map.
		// Every caller checks this first.
		Activity act = getCurrentActivity();

		if (act != null) {
			Map.Entry<Integer, ToolTip> nextToolTipEntry = toolTipMap().entrySet().iterator().next();

			final int toolTipKey = nextToolTipEntry.getKey();
			AppLogger.logArgs("playNextToolTip, id = {}", toolTipKey);
			// The tooltip leaves the queue before it is shown, so a later removeToolTip for this
			// id goes through the "current" branch.
			final ToolTip toolTip = toolTipMap().remove(toolTipKey);
			final View viewToAttach = act.findViewById(toolTip.getViewToAttachId());

			if (viewToAttach != null) {
				mCurrentToolTipKey = toolTipKey;
				// An anchor that is not laid out yet has no size or position. Showing is deferred
				// to its first global layout pass.
				if (ViewCompat.isLaidOut(viewToAttach)) {
					AppLogger.logArgs("playNextToolTip immediately, id = {}, on view {} ", toolTipKey,
							toolTip.getViewToAttachId());
					showNextToolTip(act, toolTip);
				} else {
					final Activity activity = act;
					viewToAttach.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							// The listener is removed first, so the tooltip is shown only once
							// even though layout passes repeat.
							viewToAttach.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							AppLogger.logArgs("playNextToolTip from the listener, key: {}", mCurrentToolTipKey);
							if (mIsPlayingToolTips && mCurrentToolTipKey == toolTipKey) {
								showNextToolTip(activity, toolTip);
							}
						}
					});
				}
			} else {
				// Nothing is shown, so no hide will come to clear the key.
				mCurrentToolTipKey = KEY_EMPTY;
			}
		}
	}

	/**
	 * Adds a tool tip to the queue.<br>
	 *
     * @param id
     *            Unique ID of the ToolTip
	 * @param viewToAttachId
	 *            View ID to show the ToolTip on
	 * @param text
	 *            Text to be shown in the ToolTip
	 * @param direction
     *			direction for tooltip
     */
	public synchronized void addToolTip(@ToolTipManager.TooltipIds int id, int viewToAttachId, String text
		, ViewTooltip.Position direction) {

		ToolTip tip = new ToolTip(viewToAttachId, text, direction);
		toolTipMap().put(id, tip);

		AppLogger.logArgs("addToolTip id {}, direction {}, tooltip key {}",
			viewToAttachId, direction, id);

		// Entering to queue, if the tooltip are playing so play it, if not, when
		// the tooltip will start to play it will start to play automatically
		if (mIsPlayingToolTips && mCurrentToolTipKey == KEY_EMPTY) {
			// Starts right away only while playing and idle. Otherwise the tooltip waits for
			// startToolTips or for the current tooltip to hide.
			playNextToolTip();
		}
	}

	public void destroy() {
		// Must run before mToolTipMap is set to null, since stopToolTips clears the map.
		stopToolTips();

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}

		mToolTipMap = null;
		mToolTipModelListener = null;
		mContext = null;
	}

	public int getCurrentTooTipKey() {
		return mCurrentToolTipKey;
	}

	@Override
	public void onClick(View v) {
		if (mCurrentToolTipKey != KEY_EMPTY) {
			AppLogger.logArgs("onClick, id = {}", mCurrentToolTipKey);
			if (mCurrentToolTip != null) {
				mCurrentToolTip.close();
                hideTooltipOverlay(getActivity(), "onClick");
            }
		}
	}

	@Override
	public void onDisplay(View view) {
	}

	@Override
	public void onHide(View view) {
		AppLogger.logArgs("onDismissed, id = {}", mCurrentToolTipKey);

		// The current key is reported before it is reset below. The timeout is always cancelled.
		if (mToolTipModelListener != null) {
			// TODO maybe pass also the dismiss mid data?
			mToolTipModelListener.onToolTipDismissed(mCurrentToolTipKey);
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}

		// If the tooltip playing has stopped then no need to show next toolTip
		if (mIsPlayingToolTips && !toolTipMap().isEmpty()) {
			// Chains to the next queued tooltip. When playback is stopped or the queue is empty,
			// the state returns to idle.
			playNextToolTip();
		} else {
			mCurrentToolTip = null;
			mCurrentToolTipKey = KEY_EMPTY;
		}
	}

	/**
	 * Removes a ToolTip from the queue.<br>
	 * The tip could either be in the queue line (waiting to be played) or
	 * currently being player.<br>
	 * <p>
	 * If the tip is currently being player it is dismissed and the model will
	 * proceed to the next entered tip
	 *
	 * @param id
	 *            of the tip to dismiss
	 */
	public synchronized void removeToolTip(int id) {
		AppLogger.logArgs("removeToolTip id {}", id);
		if (mCurrentToolTipKey == id) {
			AppLogger.logArgs("dismiss tooltip {}", id);
			// The key is reset before close(). Any hide callback that follows then reports
			// KEY_EMPTY and does not play the next tooltip under this id.
			mCurrentToolTipKey = KEY_EMPTY;
			if (mCurrentToolTip != null) {
				mCurrentToolTip.close();
                hideTooltipOverlay(getActivity(), "removeToolTip");
            }
		} else {
			AppLogger.logArgs("remove tooltip from queue {}", id);
			// Removing an id that is not queued does nothing.
			toolTipMap().remove(id);
		}
	}

	public void setToolTipModelListener(ToolTipModelListener toolTipModelListener) {
		mToolTipModelListener = toolTipModelListener;
	}

	/**
	 * Makes the tool tip model start handling the tool tip queue if needed
	 */
	public synchronized void startToolTips() {
		AppLogger.log("startToolTips");
		mIsPlayingToolTips = true;
		// Calling start while a tooltip is already current does not start a second one.
		if (mCurrentToolTipKey == KEY_EMPTY && !toolTipMap().isEmpty()) {
			// Start play the queue
			playNextToolTip();
		}
	}

	/**
	 * Stops the model from proceed to the next tool tips
	 */
	public synchronized void stopToolTips() {

		mIsPlayingToolTips = false;

		AppLogger.log("stopToolTips");
		// Queued tooltips are discarded, not paused, so they must be added again after the next
		// startToolTips.
		toolTipMap().clear();

		if (mCurrentToolTipKey != KEY_EMPTY) {
			// Current tooltip is still alive, kill it
			mCurrentToolTipKey = KEY_EMPTY;
			if (mCurrentToolTip != null) {
				mCurrentToolTip.close();
				hideTooltipOverlay(getActivity(), "stopToolTips");
			}
		}
	}
}
