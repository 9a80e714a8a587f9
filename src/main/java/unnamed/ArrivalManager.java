package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;

/**
 * Keeps the arrival estimate of the current trip leg (with its route) in shared preferences, so
 * navigation and a restarted app read the same one.
 */
public class ArrivalManager {
    private static final String PREFS_NAME = "SHARED_PREFERENCES_ARRIVAL";
    private static final String KEY_ETA = "ARRIVAL_ETA_JSON";

    private final Gson gson = new Gson();

    /** The kept estimate; a holder with none when nothing is kept. */
    public EtaHolder getEtaHolder(Context context) {
        EtaHolder holder = new EtaHolder();
        String json = prefs(context).getString(KEY_ETA, null);
        if (json != null) {
            try {
                holder.setEstimatedTimeArrival(gson.fromJson(json, EstimatedTimeArrival.class));
            } catch (JsonParseException e) {
                AppLogger.warn("kept arrival estimate unreadable - {}", e);
            }
        }
        return holder;
    }

    public void saveEtaHolder(Context context, EtaHolder holder) {
        EstimatedTimeArrival eta = holder == null ? null : holder.getEstimatedTimeArrival();
        if (eta == null) {
            prefs(context).edit().remove(KEY_ETA).apply();
        } else {
            prefs(context).edit().putString(KEY_ETA, eta.toJson()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
