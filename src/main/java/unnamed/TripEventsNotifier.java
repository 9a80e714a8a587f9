package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Tells the trip screens what the trip state machine did. A trip UI event
 * ("com.veldevia.dbx.android.gett.together.*") goes out as the local "ui_event" broadcast with the
 * event name under TripUiExtras and the data as extras keyed as given; any other name is sent as
 * an app broadcast of that action. The last UI event is kept so it can be sent again.
 */
public class TripEventsNotifier {
    private static final String UI_EVENT_PREFIX = "com.veldevia.dbx.android.gett.together.";
    private static final String UI_EVENT_ACTION = "com.veldevia.dbx.android.gett.together.ui_event";
    private static final String STOPS_CHANGED = "com.veldevia.dbx.android.gett.together.stops_changed";
    /** Extra of a re-sent event: whether the screen should show the completed state. */
    public static final String EXTRA_SHOW_COMPLETE = "SHOW_COMPLETE";

    private final WeakReference<Context> contextRef;
    private final DriverNotifier driverNotifier;
    private Intent lastUiEvent;

    public TripEventsNotifier(Context context, DriverNotifier driverNotifier) {
        this.contextRef = new WeakReference<>(context);
        this.driverNotifier = driverNotifier;
    }

    public void publish(String event, Map<String, Object> data) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent;
        if (event.startsWith(UI_EVENT_PREFIX)) {
            intent = new Intent(UI_EVENT_ACTION);
            intent.putExtra(TripUiExtras.class.getName(), event);
        } else {
            intent = new Intent(event);
            intent.setPackage(context.getPackageName());
        }
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        AppLogger.logFormat("TripEventsNotifier publish {}", event);
        if (event.startsWith(UI_EVENT_PREFIX)) {
            lastUiEvent = new Intent(intent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    public void publishAction(String event) {
        publish(event, null);
    }

    /** The trip's stops changed; data carries the trip. */
    public void publishStopsChanged(Map<String, Object> data) {
        publish(STOPS_CHANGED, data);
    }

    /** Sends the last UI event again, as the screens ask when they come back. */
    public void resendUiEvent(boolean showComplete) {
        Context context = contextRef.get();
        if (context == null || lastUiEvent == null) {
            return;
        }
        Intent intent = new Intent(lastUiEvent);
        intent.putExtra(EXTRA_SHOW_COMPLETE, showComplete);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
    }
}
