/*
 * Factory that resolves a cache directory path on each get call by taking a Context from its
 * provider, asking CacheDirModule for the path and passing the result through
 * NullChecks.checkNotNull.
 */
package unnamed;

import android.content.Context;

public final class CacheDirProvider2 implements Factory2<String> {
    public final Provider2<Context> contextProvider;

    public CacheDirProvider2(Provider2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return provideCacheDir((Context)this.contextProvider.get());
    }

    public static CacheDirProvider2 create(Provider2<Context> contextProvider) {
        return new CacheDirProvider2(contextProvider);
    }

    public static String provideCacheDir(Context context) {
        String cacheDir = CacheDirModule.provideCacheDir(context);
        return NullChecks.checkNotNull(cacheDir);
    }
}
