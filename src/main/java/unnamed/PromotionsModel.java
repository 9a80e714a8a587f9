/*
 * Serves two datasets, current and past promotions, from a Gson JSON cache in SharedPreferences,
 * and falls back to a loader fetch when the cache is empty. The no-argument load methods only set
 * a pending flag. Registering callbacks while that flag is set clears it and runs the
 * callback-taking load, which answers from the cache at once or restarts loader 100 or 101 with
 * the callbacks packed into the Bundle. onCreateLoader builds the loader from that Bundle plus the
 * weakly held context, the protocol, the UTC offset and the language code. onLoadFinished caches a
 * successful result before notifying the callbacks. A separate flag tracks whether the swipe hint
 * is still due.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;
import com.veldevia.dbx_lib.model.PastPromotions;
import com.veldevia.dbx_lib.model.Promotions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PromotionsModel implements IPromotionsModel, LoaderManager.LoaderCallbacks
{
    public SharedPreferences preferences;
    public ApiProtocol protocol;
    public final Gson gson;
    /**
     * Held weakly, so loaders built after the context is collected receive null in its place.
     */
    public WeakReference<Context> contextRef;
    /**
     * Stays null until setLoaderManager is called; while it is null, a cache miss starts no fetch
     * and the callbacks are never called.
     */
    public LoaderManager loaderManager;
    /** Loads asked for before the presenter registered its callbacks (see setPromotionsCallbacks). */
    private boolean promotionsRequested;
    /**
     * Plays the same pending-request role for past promotions and is consumed by
     * setPastPromotionsCallbacks.
     */
    private boolean pastPromotionsRequested;

    public PromotionsModel(final Context context, final SharedPreferences preferences, final ApiProtocol protocol) {
        AppLogger.log("PromotionsModel");
        this.contextRef = new WeakReference<Context>(context);
        // Both reads and writes of the cache go through this one instance, so the custom adapter
        // factory applies in each direction.
        this.gson = new GsonBuilder().registerTypeAdapterFactory(new ChargingTypeAdapterFactory()).create();
        this.preferences = preferences;
        this.protocol = protocol;
    }

    /**
     * Yields null when either the reference itself or its referent is missing.
     */
    private <T> T getReferent(final WeakReference<T> weakReference) {
        if (weakReference != null && weakReference.get() != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public void onLoaderReset(final Loader dataLoader) {
    }

    @Override
    public void setLoaderManager(final LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    @Override
    public boolean shouldShowSwipeHint() {
        // Defaults to true, so the hint shows until onSwipeHintShown stores false.
        return this.preferences.getBoolean("KEY_IS_FTU", true);
    }

    @Override
    public void onSwipeHintShown() {
        this.preferences.edit().putBoolean("KEY_IS_FTU", false).apply();
    }

    public void loadPastPromotions(final IPromotionsModelCallbacks promotionsContract$IPromotionsModelCallbacks) {
        // A cache hit notifies the callbacks synchronously; a miss defers them to onLoadFinished.
        final PastPromotions pastPromotions = this.getPastPromotions();
        if (pastPromotions == null) {
            if (this.loaderManager != null) {
                Bundle data = null;
                if (promotionsContract$IPromotionsModelCallbacks != null) {
                    data = new Bundle();
                    // The callbacks travel as a Serializable under the key that onCreateLoader
                    // reads back; with no callbacks the Bundle stays null.
                    data.putSerializable("CALLBACK_KEY", promotionsContract$IPromotionsModelCallbacks);
                }
                // restartLoader starts a fresh loader for id 101 even if one already exists,
                // rather than reusing its data.
                this.loaderManager.restartLoader(101, data, this);
            }
        }
        else {
            promotionsContract$IPromotionsModelCallbacks.onDataLoaded(pastPromotions);
        }
    }

    @Override
    public void onLoadFinished(final Loader dataLoader, final Object o) {
        // Loader 100 fetches current promotions, loader 101 past promotions
        final int k = dataLoader.getId();
        // Null results, and ids other than 100 and 101, are dropped without calling any callbacks.
        if (k != 100) {
            if (k == 101 && o != null) {
                final PastPromotionsResponse pastPromotionsResponse = (PastPromotionsResponse)o;
                final IPromotionsModelCallbacks callbacks = pastPromotionsResponse.getCallbacks();
                // A response with no promotions counts as a failure; a success is cached first, so
                // the next load is served from preferences.
                if (pastPromotionsResponse.getPromotions() != null) {
                    final PastPromotions promotions = pastPromotionsResponse.getPromotions();
                    this.savePastPromotions(promotions);
                    callbacks.onDataLoaded(promotions);
                }
                else {
                    callbacks.onLoadFailed();
                }
            }
        }
        else if (o != null) {
            final PromotionsResponse promotionsResponse = (PromotionsResponse)o;
            final IPromotionsModelCallbacks callbacks = promotionsResponse.getCallbacks();
            if (promotionsResponse.getPromotions() != null) {
                final Promotions promotions2 = promotionsResponse.getPromotions();
                this.savePromotions(promotions2);
                callbacks.onDataLoaded(promotions2);
            }
            else {
                callbacks.onLoadFailed();
            }
        }
    }

    /**
     * Removes only the past-promotions entry; clearPromotions drops both entries.
     */
    public void clearPastPromotions() {
        this.preferences.edit().remove("KEY_PAST_PROMOTIONS_SHARED_PREFS").apply();
    }

    public void loadPromotions(final IPromotionsModelCallbacks promotionsContract$IPromotionsModelCallbacks) {
        final Promotions promotions = this.getPromotions();
        if (promotions == null) {
            if (this.loaderManager != null) {
                Bundle data = null;
                if (promotionsContract$IPromotionsModelCallbacks != null) {
                    data = new Bundle();
                    data.putSerializable("CALLBACK_KEY", promotionsContract$IPromotionsModelCallbacks);
                }
                this.loaderManager.restartLoader(100, data, this);
            }
        }
        else {
            promotionsContract$IPromotionsModelCallbacks.onDataLoaded(promotions);
        }
    }

    public void clearPromotions() {
        this.preferences.edit().remove("KEY_PROMOTIONS_SHARED_PREFS").remove("KEY_PAST_PROMOTIONS_SHARED_PREFS").apply();
    }

    public final PastPromotions getPastPromotions() {
        final Type type = new TypeToken<PastPromotions>() {}.getType();
        // A missing entry reads as the empty default and returns null, which sends the load
        // methods to the loader.
        final String string = this.preferences.getString("KEY_PAST_PROMOTIONS_SHARED_PREFS", "");
        return string.isEmpty() ? null : this.gson.fromJson(string, type);
    }

    public final Promotions getPromotions() {
        final Type type = new TypeToken<Promotions>() {}.getType();
        final String string = this.preferences.getString("KEY_PROMOTIONS_SHARED_PREFS", "");
        return string.isEmpty() ? null : this.gson.fromJson(string, type);
    }

    public final void savePastPromotions(final PastPromotions pastPromotions) {
        // A null value is ignored and leaves any earlier cache in place.
        if (pastPromotions != null) {
            this.preferences.edit().putString("KEY_PAST_PROMOTIONS_SHARED_PREFS", this.gson.toJson(pastPromotions)).apply();
        }
    }

    @Override
    public Loader onCreateLoader(final int n, final Bundle bundle) {
        // Formats the device's current offset from UTC; it and the lower-cased language code go to
        // whichever loader is built.
        final String format = new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
        final String lowerCase = OrderTextFormatter.getLanguageCode().toLowerCase();
        if (n != 100) {
            if (n != 101) {
                // Ids other than 100 and 101 get no loader.
                return null;
            }
            IPromotionsModelCallbacks promotionsContract$IPromotionsModelCallbacks;
            if (bundle != null) {
                promotionsContract$IPromotionsModelCallbacks = (IPromotionsModelCallbacks)bundle.getSerializable("CALLBACK_KEY");
            }
            else {
                promotionsContract$IPromotionsModelCallbacks = null;
            }
            // If the context has been collected, the loader receives null for it.
            return new PastPromotionsLoader(this.getReferent(this.contextRef), this.protocol, promotionsContract$IPromotionsModelCallbacks, format, lowerCase);
        }
        IPromotionsModelCallbacks promotionsContract$IPromotionsModelCallbacks2;
        if (bundle != null) {
            promotionsContract$IPromotionsModelCallbacks2 = (IPromotionsModelCallbacks)bundle.getSerializable("CALLBACK_KEY");
        }
        else {
            promotionsContract$IPromotionsModelCallbacks2 = null;
        }
        return new PromotionsLoader(this.getReferent(this.contextRef), this.protocol, promotionsContract$IPromotionsModelCallbacks2, format, lowerCase);
    }

    public final void savePromotions(final Promotions promotions) {
        if (promotions != null) {
            this.preferences.edit().putString("KEY_PROMOTIONS_SHARED_PREFS", this.gson.toJson(promotions)).apply();
        }
    }

    @Override
    public void loadPromotions() {
        // Only records the request; the fetch starts when setPromotionsCallbacks supplies the
        // callbacks.
        promotionsRequested = true;
    }

    @Override
    public void loadPastPromotions() {
        pastPromotionsRequested = true;
    }

    /**
     * The presenters ask for a load before they register their callbacks: the load asked for
     * starts once the callbacks it answers are known.
     */
    @Override
    public void setPromotionsCallbacks(final IPromotionsModelCallbacks callbacks) {
        // The flag is cleared before loading, so one request yields one load; registering with no
        // pending request does nothing.
        if (promotionsRequested) {
            promotionsRequested = false;
            loadPromotions(callbacks);
        }
    }

    @Override
    public void setPastPromotionsCallbacks(final IPromotionsModelCallbacks callbacks) {
        if (pastPromotionsRequested) {
            pastPromotionsRequested = false;
            loadPastPromotions(callbacks);
        }
    }
}
