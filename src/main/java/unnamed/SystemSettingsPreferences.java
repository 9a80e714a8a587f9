package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.veldevia.dbx_lib.model.SystemSettings;

/**
 * The last system settings the server sent, kept as JSON in shared preferences so they are at
 * hand at the next start before the server answers again.
 */
public class SystemSettingsPreferences {
    private static final String PREFS_NAME = "SHARED_PREFERENCES_SYSTEM_SETTINGS";
    private static final String KEY_SETTINGS = "SYSTEM_SETTINGS_JSON";

    private final SharedPreferences preferences;
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ChargingTypeAdapterFactory()).create();

    public SystemSettingsPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored settings; null when none are stored or they cannot be read. */
    public SystemSettings load() {
        String json = preferences.getString(KEY_SETTINGS, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, SystemSettings.class);
        } catch (JsonParseException e) {
            AppLogger.warn("stored system settings unreadable - {}", e);
            return null;
        }
    }

    public void save(SystemSettings settings) {
        if (settings == null) {
            preferences.edit().remove(KEY_SETTINGS).apply();
        } else {
            preferences.edit().putString(KEY_SETTINGS, gson.toJson(settings)).apply();
        }
    }
}
