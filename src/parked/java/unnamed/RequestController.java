package unnamed;

import androidx.annotation.NonNull;

/**
 * Declares a mode setter, reset, callback registration, and find and replace of cached resources
 * by CacheKey; callbacks receive non-null results.
 */
public interface RequestController {
    void setMode(int mode);
    void reset();
    void register(@NonNull Callback callback);
    CachedResource<?> replace(@NonNull CacheKey key, CachedResource<?> resource);
    CachedResource<?> find(@NonNull CacheKey key);

    interface Callback {
        void onResult(@NonNull CachedResource<?> result);
    }
}
