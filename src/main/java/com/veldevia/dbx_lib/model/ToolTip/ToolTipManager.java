/*
 * Maps each tooltip id to the view it attaches to, its text source and its side, and feeds
 * ToolTipModel, which queues tooltips and shows one at a time. A caller requests a tooltip with
 * addToolTip. It is skipped if it is already showing, or if PrefsHelper has it recorded as shown
 * while the feature flag is off; otherwise its text is resolved and it is queued. When the model
 * hides a tooltip it calls back onToolTipDismissed, which records that key as shown through
 * PrefsHelper, and addToolTip checks that record on the next request. The id table is static and
 * shared by every instance, while each instance owns one model and holds its Context weakly.
 * Queued tooltips play only after startToolTips.
 */
package com.veldevia.dbx_lib.model.ToolTip;

import android.content.Context;
import android.util.SparseArray;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.media.MediaTexts;

import java.lang.ref.WeakReference;
import java.util.Locale;

import unnamed.FeatureFlagStore;
import unnamed.AppLogger;
import unnamed.MediaRepository2;
import unnamed.PrefsHelper;

public class ToolTipManager implements ToolTipModel.ToolTipModelListener {

	// Reserved for Tooltips migration
	public static final String TOOLTIPS_PREFS_MIGRATION_KEY = "TOOLTIPS_PREFS_MIGRATION_KEY";

	/**
	 * Returned by getCurrentTooTipKey when the model has no current tooltip; 0 has no entry in the
	 * table, so it never equals an id passed to addToolTip.
	 */
	public static final int DEFAULT_VIEW_THAT_NOT_EXISTS = 0;

	// Please set the tooltip ids in this section
	public static final int PING_BUTTON_MAP_KEY = 1;
	public static final int CANCEL_BUTTON_MAP_KEY = 2;
	public static final int ADD_STOP_BUTTON_MAP_KEY = 3;
	public static final int FINISH_STOP_BUTTON_MAP_KEY = 4;
	public static final int STOP_WAITING_TIME_MAP_KEY = 5;
	public static final int ADD_DESTINATION_MAP_KEY = 6;
	public static final int SWITCHED_TO_FREE_KEY = 7;
	public static final int SWITCHED_TO_BUSY_KEY = 8;
	public static final int MULTI_PICKUP_STOPS_SLIDING_BAR_KEY = 10;
	public static final int FUTURE_ORDERS_REFRESH_KEY = 11;
	public static final int RATE_RIDER_KEY = 12;
	public static final int FUTURE_ORDER_HELP_CENTER_KEY = 13;
	public static final int EARNINGS_HELP_CENTER_KEY = 14;
	public static final int EARNINGS_HELP_CENTER_KEY_BOTTOM = 15;
	public static final int BREAKDOWN_HELP_CENTER_KEY = 16;
	public static final int BREAKDOWN_HELP_CENTER_KEY_BOTTOM = 17;
	/** The EvdeDex chat's call-customer-care menu button (EvdeDexActivity asks for 18). */
	public static final int LIVE_PERSON_CALL_CC_KEY = 18;

    /**
     * Id 9 fills the gap between 8 and 10; any new id needs both a table entry below and a case in
     * getCurrentTooTipKey, or addToolTip and getCurrentTooTipKey throw.
     */
    public static final int FIHGT_ALERT_PRIORITY_ICON_KEY = 9;
    public static final int DELIVERY_ADD_STOP_BUTTON_MAP_KEY = 19;
    public static final int DELIVERY_FINISH_STOP_BUTTON_MAP_KEY = 20;
    public static final int DELIVERY_ADD_DESTINATION_MAP_KEY = 21;
    public static final int MODE_CONTROLLER_AIRPORT_PRIORITY_KEY = 22;

    /**
     * Has no members and no meta-annotations, so it only marks which ints are tooltip ids and
     * nothing enforces the range.
     */
    public @interface TooltipIds {}

    /**
     * Built once by the initializer block of an anonymous subclass. The first string of each entry
     * is the key its shown state is stored under, and the int or MediaTexts argument picks the
     * text source. Several entries share a view, e.g. ids 14 and 16 both attach to
     * title_learn_more, so which one appears depends only on the id requested.
     */
    protected static SparseArray<ToolTipData> mToolTipData = new SparseArray<ToolTipData>() {{
		put(PING_BUTTON_MAP_KEY, new ToolTipData(
						"PING_BUTTON_MAP_KEY",
						R.id.spa_frc_no_show,
						R.string.ping_button_tooltip,
						ViewTooltip.Position.TOP));
		put(CANCEL_BUTTON_MAP_KEY, new ToolTipData(
						"CANCEL_BUTTON_MAP_KEY",
						R.id.dwtv_frc_right_control_image,
						R.string.cancel_button_tooltip,
						ViewTooltip.Position.TOP));
		put(ADD_STOP_BUTTON_MAP_KEY, new ToolTipData(
						"ADD_STOP_BUTTON_MAP_KEY",
						R.id.rightIconImageView,
						R.string.add_stop_tooltip,
						ViewTooltip.Position.TOP));
		put(FINISH_STOP_BUTTON_MAP_KEY, new ToolTipData(
						"FINISH_STOP_BUTTON_MAP_KEY",
						R.id.mainRideBtn,
						R.string.resume_stop_tooltip,
						ViewTooltip.Position.TOP));
		put(STOP_WAITING_TIME_MAP_KEY, new ToolTipData(
						"STOP_WAITING_TIME_MAP_KEY",
						R.id.tv_tcl_counter_title,
						R.string.waiting_time_stop_tooltip,
						ViewTooltip.Position.BOTTOM));
		put(ADD_DESTINATION_MAP_KEY, new ToolTipData(
						"ADD_DESTINATION_MAP_KEY",
						R.id.leftIconImageView,
						R.string.add_destination_tour_bubble,
						ViewTooltip.Position.TOP));
		put(SWITCHED_TO_FREE_KEY, new ToolTipData(
						"SWITCHED_TO_FREE_KEY",
						R.id.free_busy_switch,
						R.string.switch_to_free_tooltip,
						ViewTooltip.Position.BOTTOM));
		put(SWITCHED_TO_BUSY_KEY, new ToolTipData(
						"SWITCHED_TO_BUSY_KEY",
						R.id.fake_tooltip_busy_view,
						R.string.switch_to_busy_tooltip,
						ViewTooltip.Position.BOTTOM));
		put(MULTI_PICKUP_STOPS_SLIDING_BAR_KEY, new ToolTipData(
						"MULTI_PICKUP_STOPS_SLIDING_BAR_KEY",
						R.id.toolTipPlacer,
						R.string.multi_pickup_stops_bar_tool_tip_message,
						ViewTooltip.Position.BOTTOM));
		put(FUTURE_ORDERS_REFRESH_KEY, new ToolTipData(
						"FUTURE_ORDERS_REFRESH_KEY",
						R.id.rl_afb_refresh_button,
						R.string.future_orders_refresh_tooltip,
						ViewTooltip.Position.BOTTOM));
		put(RATE_RIDER_KEY, new ToolTipData(
						"RATE_RIDER_KEY",
						R.id.v_history_tooltip_rely_on,
						R.string.rar_tooltip,
						ViewTooltip.Position.TOP));
		// From here on several entries pass a MediaTexts value, which leaves the text id at -1 so
		// addToolTip takes the text from the media repository instead of resources.
		put(FUTURE_ORDER_HELP_CENTER_KEY, new ToolTipData(
						"FUTURE_ORDER_HELP_CENTER_KEY",
						R.id.fake_help_center_view,
						MediaTexts.HelpCenterToolTip,
						ViewTooltip.Position.BOTTOM));
		put(EARNINGS_HELP_CENTER_KEY, new ToolTipData(
						"EARNINGS_HELP_CENTER_KEY",
						R.id.title_learn_more,
						MediaTexts.HelpCenterToolTip,
						ViewTooltip.Position.TOP));
		put(EARNINGS_HELP_CENTER_KEY_BOTTOM, new ToolTipData(
						"EARNINGS_HELP_CENTER_KEY_BOTTOM",
						R.id.v_summary_tooltip_rely_on,
						MediaTexts.HelpCenterToolTip,
						ViewTooltip.Position.TOP));
		put(BREAKDOWN_HELP_CENTER_KEY, new ToolTipData(
						"BREAKDOWN_HELP_CENTER_KEY",
						R.id.title_learn_more,
						MediaTexts.HelpCenterToolTip,
						ViewTooltip.Position.TOP));
		put(BREAKDOWN_HELP_CENTER_KEY_BOTTOM, new ToolTipData(
						"BREAKDOWN_HELP_CENTER_KEY_BOTTOM",
						R.id.v_history_tooltip_rely_on,
						MediaTexts.HelpCenterToolTip,
						ViewTooltip.Position.TOP));
		put(FIHGT_ALERT_PRIORITY_ICON_KEY,new ToolTipData(
						"FIHGT_ALERT_PRIORITY_ICON_KEY",
						R.id.modeItemIconPriority,
						MediaTexts.DriverPriorityIconToolTipMessage,
						ViewTooltip.Position.TOP));
		put(DELIVERY_ADD_STOP_BUTTON_MAP_KEY,new ToolTipData(
				        "DELIVERY_ADD_STOP_BUTTON_MAP_KEY",
                        R.id.rl_rciniaml_add_stop,
                        R.string.add_stop_tooltip,
                        ViewTooltip.Position.TOP));
        put(DELIVERY_FINISH_STOP_BUTTON_MAP_KEY,new ToolTipData(
        				"DELIVERY_FINISH_STOP_BUTTON_MAP_KEY",
                        R.id.iv_frc_ride_ride_btn,
                        R.string.resume_stop_tooltip,
                        ViewTooltip.Position.TOP));
        put(DELIVERY_ADD_DESTINATION_MAP_KEY,new ToolTipData(
        				"DELIVERY_ADD_DESTINATION_MAP_KEY",
                        R.id.tv_frc_left_control_add_dest,
                        R.string.add_destination_tour_bubble,
                        ViewTooltip.Position.TOP));
        put(LIVE_PERSON_CALL_CC_KEY, new ToolTipData(
                        "LIVE_PERSON_CALL_CC_KEY",
                        R.id.action_call_cc,
                        R.string.evdedex_call_cc_tooltip,
                        ViewTooltip.Position.BOTTOM));
        put(MODE_CONTROLLER_AIRPORT_PRIORITY_KEY,new ToolTipData(
				        "MODE_CONTROLLER_AIRPORT_PRIORITY_KEY",
				        R.id.modeItemIconAirportPriority,
				        MediaTexts.DriverAirportPriorityIconToolTipMessage,
				        ViewTooltip.Position.TOP));

	}};

	/**
	 * Created by setModel in the constructor and set to null by destroy.
	 */
	private ToolTipModel mToolTipModel;
	private MediaRepository2 mMediaRepository;
	/**
	 * Only isEnabled is read: when it returns true, addToolTip queues tooltips even if they are
	 * already recorded as shown.
	 */
	private FeatureFlagStore mFeatureFlagsModel;
	
	// We must use weak to avoid memory leaks
	protected WeakReference<Context> mContext;

	/**
	 * The model is created before migration runs; migration reads only the given context, not
	 * mContext.
	 */
	public ToolTipManager(Context context, MediaRepository2 mediaRepository, FeatureFlagStore featureFlagStore) {
		mContext = new WeakReference<Context>(context);
		mMediaRepository = mediaRepository;
        mFeatureFlagsModel = featureFlagStore;
		setModel(context);
		prepForTooltipsPrefsMigrationIfNeeded(context);
	}

	/**
	 * Example: with tooltips already stored and no migration key, stored state is cleared and
	 * every one of the table's 22 keys is marked with setTooltipShown, so addToolTip then treats
	 * all of them as already shown unless the feature flag is on.
	 */
	private void prepForTooltipsPrefsMigrationIfNeeded(Context context) {
		AppLogger.log("prepForTooltipsPrefsMigrationIfNeeded");

		// Migration is needed only when tooltips were shown before and the migration key is not set yet
		if (PrefsHelper.hasShownTooltips(context)
				&& !PrefsHelper.isTooltipShown(context, TOOLTIPS_PREFS_MIGRATION_KEY)) {
			AppLogger.log("prepForTooltipsPrefsMigrationIfNeeded migration needed");
			// If tooltips preferences migration is needed, need clear if needed and set all tooltip as already shows
			PrefsHelper.clearTooltips(context);
			// Iterates by index with valueAt, which walks the SparseArray in ascending id order.
			int tooltipDataItemsCount = mToolTipData.size();
			for (int index = 0 ; index < tooltipDataItemsCount ; index++) {
				PrefsHelper.setTooltipShown(context, mToolTipData.valueAt(index).getSharedPrefKey());
			}
		} else {
			AppLogger.log("prepForTooltipsPrefsMigrationIfNeeded migration NOT needed");
			// No need for tooltips preferences migration
		}

		// If the preferences migration key was not set, or set it to the new one
		PrefsHelper.setTooltipShown(context, TOOLTIPS_PREFS_MIGRATION_KEY);
	}

	/**
	 * Registering this manager as listener is what routes the model's hides to onToolTipDismissed.
	 */
	private void setModel(Context context) {
		mToolTipModel = new ToolTipModel(context);
		mToolTipModel.setToolTipModelListener(this);
	}

	/**
	 * Adds a single tool tip to the queue
	 * @param id of the added ToolTip
	 */
	public void addToolTip(@TooltipIds int id) {
		// A request for the tooltip already showing is ignored, so it is neither queued again nor
		// re-shown; when nothing is showing this returns 0, which matches no id.
		int currentTooltipId = getCurrentTooTipKey();
		if (currentTooltipId == id) {
			AppLogger.logArgs("addToolTip, tooltip currently showing, id = {}", id);
		} else {
			AppLogger.logArgs("addToolTip id = {}", id);
			// An id with no table entry throws IllegalArgumentException instead of being ignored.
			ToolTipData tipData = mToolTipData.get(id);
			if (tipData != null) {
				boolean didShowTooltipAlready = PrefsHelper.wasTooltipShown(mContext.get(), tipData.getSharedPrefKey());
                // A tooltip is skipped only when it is already shown and the flag is off; with the
                // flag on, it is queued again on every request.
                if (didShowTooltipAlready &&
					!mFeatureFlagsModel.isEnabled()) {
                    return;
                }
                AppLogger.logTagged("tooltipdev", "didShowTooltipAlready: "+tipData.getSharedPrefKey()+" value: "+ didShowTooltipAlready);
                AppLogger.logTagged("tooltipdev", "didShowTooltipAlready: "+(mFeatureFlagsModel.isEnabled()));
				String msg;
				// -1 means the entry was built with a MediaTexts value. Example:
				// PING_BUTTON_MAP_KEY carries a string resource id and reads its text from
				// resources, while FUTURE_ORDER_HELP_CENTER_KEY carries -1 and takes its text from
				// the media repository.
				if (tipData.getTextId() != -1) {
					msg = mContext.get().getResources().getString(tipData.getTextId());
				} else {
					msg = mMediaRepository.getText(tipData.getMediaTexts());
				}
				// The model keeps a LinkedHashMap, so re-adding an id that is still queued
				// replaces its view and text but keeps its original place. The tooltip is shown at
				// once only if playing has started and nothing is current.
				mToolTipModel.addToolTip(id, tipData.getViewId(), msg, tipData.getDirection());
			} else {
				throw new IllegalArgumentException(
					String.format("ToolTipData does not contains key %d, please add relevant message to the mapping", id));
			}
		}
	}

	/**
	 * Clear all resources in the model and set them to null
	 */
	public void destroy() {
		// The context is dropped before the model is torn down; the model's destroy stops
		// playback, empties the queue and cancels its timer. Other methods must not be called
		// afterwards, since mToolTipModel becomes null.
		mContext = null;
		if (mToolTipModel != null) {
			mToolTipModel.destroy();
			mToolTipModel = null;
		}
	}

	/**
	 * Maps the model's current key to the matching constant, so a key without a case here throws
	 * IllegalArgumentException; KEY_EMPTY, which is -1, comes back as 0.
	 */
	@TooltipIds
	public int getCurrentTooTipKey() {
		int toolTipKey = mToolTipModel.getCurrentTooTipKey();
		if (toolTipKey == ToolTipModel.KEY_EMPTY) {
			return DEFAULT_VIEW_THAT_NOT_EXISTS;
		}

		switch (toolTipKey) {
			case PING_BUTTON_MAP_KEY:
				return PING_BUTTON_MAP_KEY;
			case CANCEL_BUTTON_MAP_KEY:
				return CANCEL_BUTTON_MAP_KEY;
			case ADD_STOP_BUTTON_MAP_KEY:
				return ADD_STOP_BUTTON_MAP_KEY;
			case FINISH_STOP_BUTTON_MAP_KEY:
				return FINISH_STOP_BUTTON_MAP_KEY;
			case STOP_WAITING_TIME_MAP_KEY:
				return STOP_WAITING_TIME_MAP_KEY;
			case ADD_DESTINATION_MAP_KEY:
				return ADD_DESTINATION_MAP_KEY;
			case SWITCHED_TO_FREE_KEY:
				return SWITCHED_TO_FREE_KEY;
			case SWITCHED_TO_BUSY_KEY:
				return SWITCHED_TO_BUSY_KEY;
			case MULTI_PICKUP_STOPS_SLIDING_BAR_KEY:
				return MULTI_PICKUP_STOPS_SLIDING_BAR_KEY;
			case FUTURE_ORDERS_REFRESH_KEY:
				return FUTURE_ORDERS_REFRESH_KEY;
			case RATE_RIDER_KEY:
				return RATE_RIDER_KEY;
			case FUTURE_ORDER_HELP_CENTER_KEY:
				return FUTURE_ORDER_HELP_CENTER_KEY;
			case EARNINGS_HELP_CENTER_KEY:
				return EARNINGS_HELP_CENTER_KEY;
			case EARNINGS_HELP_CENTER_KEY_BOTTOM:
				return EARNINGS_HELP_CENTER_KEY_BOTTOM;
			case BREAKDOWN_HELP_CENTER_KEY:
				return BREAKDOWN_HELP_CENTER_KEY;
			case BREAKDOWN_HELP_CENTER_KEY_BOTTOM:
				return BREAKDOWN_HELP_CENTER_KEY_BOTTOM;
            case FIHGT_ALERT_PRIORITY_ICON_KEY:
				return FIHGT_ALERT_PRIORITY_ICON_KEY;
			case DELIVERY_ADD_STOP_BUTTON_MAP_KEY:
				return DELIVERY_ADD_STOP_BUTTON_MAP_KEY;
			case DELIVERY_FINISH_STOP_BUTTON_MAP_KEY:
				return DELIVERY_FINISH_STOP_BUTTON_MAP_KEY;
			case DELIVERY_ADD_DESTINATION_MAP_KEY:
				return DELIVERY_ADD_DESTINATION_MAP_KEY;
			case MODE_CONTROLLER_AIRPORT_PRIORITY_KEY:
				return MODE_CONTROLLER_AIRPORT_PRIORITY_KEY;
			case LIVE_PERSON_CALL_CC_KEY:
				return LIVE_PERSON_CALL_CC_KEY;
			default:
				throw new IllegalArgumentException(
					String.format(Locale.getDefault(),
						"Tooltip key %d was not defined in getCurrentTooTipKey()", toolTipKey));
		}
	}

	/**
	 * Receives the key the model held when the tooltip hid. If the hide is reported after
	 * removeToolTip or stopToolTips has reset that key to -1, the guard below records nothing.
	 */
	@Override
	public void onToolTipDismissed(int id) {
		AppLogger.logArgs("onToolTipDismissed, id = {}", id);
		if (id > ToolTipModel.KEY_EMPTY) {
			PrefsHelper.setTooltipShown(mContext.get(), mToolTipData.get(id).getSharedPrefKey());
		}
	}

	/**
	 * Removes tool tips from the queue
	 * @param ids of the ToolTips to be removed
	 */
	public void removeToolTip(@TooltipIds int... ids) {
		// An empty argument list does nothing. Each id is dismissed if it is the one showing and
		// otherwise dropped from the queue; the model ignores ids it does not hold.
		for (int i = 0; i < ids.length; i++) {
			AppLogger.logArgs("removeToolTip, id = {}", ids[i]);
			mToolTipModel.removeToolTip(ids[i]);
		}
	}

	/**
	 * Queued tooltips wait until this is called. It then plays the oldest one if nothing is
	 * current, and later ones follow as each hides.
	 */
	public void startToolTips() {
		AppLogger.log("startToolTips");
		mToolTipModel.startToolTips();
	}

	/**
	 * Besides halting progression, the model empties the whole queue and closes the current
	 * tooltip, so tooltips must be added again after a later start.
	 */
	public void stopToolTips() {
		AppLogger.log("stopToolTips");
		mToolTipModel.stopToolTips();
	}

	/**
	 * Describes one tooltip; exactly one text source is used, and mTextId being -1 or not decides
	 * which.
	 */
	public static class ToolTipData {
		
		/**
		 * -1 marks that the text comes from mMediaTexts.
		 */
		private int mTextId = -1;
		private MediaTexts mMediaTexts = null;
		private int mViewId;
		private String mSharedPrefKey;
		private ViewTooltip.Position mDirection;

		/**
		 * Leaves every field at its default: view id 0, no preference key, text id -1 and no media
		 * text.
		 */
		public ToolTipData() {
		}

		public ToolTipData(String sharedPrefKey
			, int viewId, int textId
			, ViewTooltip.Position direction) {
			this(sharedPrefKey, viewId, textId, direction, null);
		}

		public ToolTipData(String sharedPrefKey
			, int viewId, MediaTexts mediaTexts
			, ViewTooltip.Position direction) {
			this(sharedPrefKey, viewId, -1, direction, mediaTexts);
		}

		/**
		 * Both public constructors funnel here, and each supplies -1 or null for the source it
		 * does not use.
		 */
		private ToolTipData(String sharedPrefKey
			, int viewId, int textId
			, ViewTooltip.Position direction
			, MediaTexts mediaTexts) {
			super();
			mViewId = viewId;
			mSharedPrefKey = sharedPrefKey;
			mTextId = textId;
			mDirection = direction;
			mMediaTexts = mediaTexts;
		}

		public ViewTooltip.Position getDirection() {
			return mDirection;
		}

		public MediaTexts getMediaTexts() {
			return mMediaTexts;
		}

		public String getSharedPrefKey() {
			return mSharedPrefKey;
		}

		public int getTextId() {
			return mTextId;
		}

		public int getViewId() {
			return mViewId;
		}
	}
}
