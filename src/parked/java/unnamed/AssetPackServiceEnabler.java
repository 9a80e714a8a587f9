/*
 * Provider that returns the AssetPackManager given by another provider. Before returning it, get()
 * passes the app's AssetPackExtractionService component to Checks.setComponentState and calls
 * PlayCoreDialogWrapperActivity.a with the context. These steps run again on every call to get().
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

public final class AssetPackServiceEnabler implements Provider<Object> {
    public final Provider<AssetPackManager> fragmentProvider;
    public final Provider<Context> contextProvider;

    public AssetPackServiceEnabler(Provider<AssetPackManager> fragmentProvider, Provider<Context> contextProvider) {
        this.fragmentProvider = fragmentProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Object fragment = this.fragmentProvider.get();
        // This cast requires the context provider to actually be a ContextSource.
        Context context = ((ContextSource) this.contextProvider).get();
        AssetPackManager fragmentNonNull = (AssetPackManager) fragment;
        PackageManager packageManager = context.getPackageManager();
        Checks.setComponentState(packageManager, new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"), 4);
        PlayCoreDialogWrapperActivity.a(context);
        // The manager is checked only after both of the context steps above have run.
        Checks.checkNotNull(fragmentNonNull);
        return fragmentNonNull;
    }
}
