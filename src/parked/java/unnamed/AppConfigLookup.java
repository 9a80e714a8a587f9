/*
 * Looks up a string for a key in the per-app map found under appId in d.H(store). It returns null
 * when the app has no map, when the key is absent, or when the stored value is null.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.measurement.internal.d;

import java.util.Map;

public final class AppConfigLookup implements zzo {
    public final String appId;
    public final d store;

    public AppConfigLookup(d store, String appId) {
        this.appId = appId;
        this.store = store;
    }

    @Override
    public final String zza(String key) {
        Map<String, String> entries = (Map)d.H(store).get(appId);
        if (entries == null || !entries.containsKey(key)) {
            return null;
        }
        return (String)entries.get(key);
    }
}
