/*
 * Holds process-wide switches and lazily built shared objects for the animation code: tracing
 * flags, the async-update mode, and the network cache and fetcher. Tracing calls go to a
 * per-thread TraceSession and do nothing while traceEnabled is false. The cache and the fetcher
 * are each built once, using double-checked locking on volatile fields. The fetcher wraps whatever
 * getNetworkCache returns, so networkCacheEnabled, cacheDirProvider and fetcher must be set before
 * the first fetcher request to take effect.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.AsyncUpdates;

import java.io.File;

public class LottieGlobals {

    public static boolean enabled = true;

    public static boolean verboseEnabled = false;

    public static boolean traceEnabled = false;

    public static boolean networkCacheEnabled = true;


    // 每个线程各自的 TraceSession，需在使用前由外部创建
    public static ThreadLocal<TraceSession> sessions;

    public static Wr1 fetcher;

    public static CacheDirProvider cacheDirProvider;

    public static volatile CachedNetworkFetcher networkFetcher;

    public static volatile NetworkCache networkCache;

    public static AsyncUpdates asyncUpdates = AsyncUpdates.AUTOMATIC;

    public static void beginSection( String section ) {
        if ( !traceEnabled ) {
            return;
        }
        getTraceSession().beginSection( section );
    }

    public static float endSection( String section ) {
        if ( !traceEnabled ) {
            // With tracing off, this returns 0 without touching any session.
            return 0f;
        }

        return getTraceSession().endSection( section );
    }

    public static AsyncUpdates getAsyncUpdates() {
        return asyncUpdates;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @NonNull
    public static TraceSession getTraceSession() {
        // A thread's first traced call creates its session and stores it, so later calls on that
        // thread reuse it.
        TraceSession session = sessions.get();
        if ( session == null ) {
            session = new TraceSession();
            sessions.set( session );
        }

        return session;
    }

    public static File getNetworkCacheDir(Context context ) {
        // context.getCacheDir() 返回应用程序的缓存目录
        return new File( context.getCacheDir(), "lottie_network_cache" );
    }

    @Nullable
    public static NetworkCache getNetworkCache(@NonNull Context ctx) {
        if ( !networkCacheEnabled ) {
            return null;
        }
        // The application context is captured instead of ctx, so the directory lambda kept by the
        // cache does not hold on to a shorter-lived context such as an activity.
        Context context = ctx.getApplicationContext();
        NetworkCache networkCache = LottieGlobals.networkCache;
        if (networkCache == null) {
            synchronized (NetworkCache.class) {
                // Re-reading inside the lock ensures only one thread builds the cache. The
                // volatile field makes the finished object visible to threads that never take the
                // lock.
                networkCache = LottieGlobals.networkCache;
                if (networkCache == null) {
                    // A cacheDirProvider set by the caller takes priority over the default
                    // lottie_network_cache directory.
                    networkCache = new NetworkCache( (cacheDirProvider != null) ? cacheDirProvider : (() -> getNetworkCacheDir(context)) );
                    LottieGlobals.networkCache = networkCache;
                }
            }
        }
        return networkCache;
    }

    @NonNull
    public static CachedNetworkFetcher getNetworkFetcher(@NonNull Context ctx ) {
        CachedNetworkFetcher networkFetcher = LottieGlobals.networkFetcher;
        if (networkFetcher == null) {
            synchronized ( CachedNetworkFetcher.class ) {
                networkFetcher = LottieGlobals.networkFetcher;
                if (networkFetcher == null){
                    // The cache passed here is null when networkCacheEnabled is false. Because the
                    // fetcher is then stored for good, turning the flag on later does not give it
                    // a cache.
                    networkFetcher = new CachedNetworkFetcher(
                            LottieGlobals.getNetworkCache( ctx ),
                            (LottieGlobals.fetcher != null) ? LottieGlobals.fetcher : (new DefaultNetworkFetcher())
                    );
                    LottieGlobals.networkFetcher = networkFetcher;
                }
            }
        }
        return networkFetcher;
    }
}
