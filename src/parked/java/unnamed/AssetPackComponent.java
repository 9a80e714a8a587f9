/*
 * Builds the dependency graph for the asset-pack extraction service and hands three objects to the
 * service when it is created. The constructor creates every provider in dependency order, each
 * from its factory and the providers it needs, and wraps most of them with ScopedProvider.of.
 * listenerProvider and extractorProvider start as empty DelegateProviders because they depend on
 * each other through other providers. The real providers are attached near the end of the
 * constructor, and onServiceCreated then reads from the finished graph.
 */
package unnamed;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;
import com.google.android.play.core.assetpacks.j;

import java.util.concurrent.Executor;

public final class AssetPackComponent implements ExtractionServiceComponent {
    public Provider<Context> contextProvider;
    public Provider<Extractor> extractorProvider;
    public Provider<Executor> executorProvider;
    public Provider<ServiceInjector> injectorProvider;
    public Provider<j> extractionServiceProvider;
    public Provider<Executor> ioExecutorProvider;
    public Provider<PackListener> listenerProvider;
    public Provider<SessionState> stateProvider;
    public Provider<com.google.android.play.core.assetpacks.a> packServiceProvider;
    public Provider<com.google.android.play.core.assetpacks.b> packManagerProvider;
    public Provider<ExtractionState> extractionStateProvider;
    public Provider<LocalStorage> storageProvider;
    public Provider<RemoteService> serviceProvider;
    public Provider<com.google.android.play.core.assetpacks.g> keepAliveProvider;
    public Provider<PackConfig> configProvider;
    public Provider<com.google.android.play.core.assetpacks.i> packLocationStateProvider;
    public Provider<Object> bindingProvider;
    public Provider<MainHandler> mainHandlerProvider;
    public Provider<String> stringProvider;
    public Provider<com.google.android.play.core.assetpacks.h> packDownloadProvider;
    public Provider<com.google.android.play.core.assetpacks.f> packLocationProvider;
    public Provider<com.google.android.play.core.assetpacks.o> packStateProvider;
    public Provider<com.google.android.play.core.assetpacks.k> packStorageProvider;
    public Provider<com.google.android.play.core.assetpacks.l> packRemovalProvider;
    public Provider<com.google.android.play.core.assetpacks.d> packDeleteProvider;
    /**
     * Source of the context; contextProvider wraps it, and onServiceCreated reads it directly.
     */
    public final ContextModule module;

    public AssetPackComponent(ContextModule module) {
        this.module = module;
        // The context is the root: storage, package name, pack manager and most factories below
        // read it through this provider.
        this.contextProvider = new ModuleContextProvider(module);
        this.storageProvider = ScopedProvider.of(new LocalStorageFactory(this.contextProvider));
        this.packManagerProvider = ScopedProvider.of(new PackManagerFactory(this.contextProvider, this.storageProvider));
        this.stateProvider = ScopedProvider.of(SessionStateFactory.create());
        this.packServiceProvider = ScopedProvider.of(new PackServiceFactory(this.contextProvider, this.stateProvider));
        this.stringProvider = ScopedProvider.of(new PackageNameFactory(this.contextProvider));
        // Placeholder, so factories built before PackListenerFactory can already receive the
        // listener provider.
        this.listenerProvider = new DelegateProvider<>();
        this.executorProvider = ScopedProvider.of(ExecutorFactory.create());
        this.packDownloadProvider = ScopedProvider.of(new PackDownloadFactory(this.packManagerProvider, this.listenerProvider, this.stateProvider, this.executorProvider));
        // Placeholder for the extractor, which itself needs keepAliveProvider and listenerProvider
        // and so cannot be created yet.
        this.extractorProvider = new DelegateProvider<>();
        this.packLocationProvider = ScopedProvider.of(new PackLocationFactory(this.packManagerProvider, this.listenerProvider, this.extractorProvider, this.stateProvider));
        this.packStateProvider = ScopedProvider.of(new PackStateFactory(this.packManagerProvider));
        this.extractionServiceProvider = ScopedProvider.of(new ExtractionServiceFactory(this.packManagerProvider));
        this.packStorageProvider = ScopedProvider.of(new PackStorageFactory(this.packManagerProvider, this.listenerProvider, this.packDownloadProvider, this.executorProvider, this.stateProvider));
        this.configProvider = ScopedProvider.of(PackConfigFactory.create());
        this.packRemovalProvider = ScopedProvider.of(new PackRemovalFactory(this.packManagerProvider, this.listenerProvider, this.configProvider));
        this.packDeleteProvider = ScopedProvider.of(new PackDeleteFactory(this.listenerProvider));
        this.packLocationStateProvider = ScopedProvider.of(new PackLocationStateFactory(this.packDownloadProvider, this.packManagerProvider, this.packDeleteProvider));
        // Takes eight providers, including the still-empty listener placeholder.
        this.keepAliveProvider = ScopedProvider.of(new KeepAliveFactory(this.packDownloadProvider, this.listenerProvider, this.packLocationProvider, this.packStateProvider, this.extractionServiceProvider, this.packStorageProvider, this.packRemovalProvider, this.packLocationStateProvider));
        this.extractionStateProvider = ScopedProvider.of(ExtractionStateFactory.create());
        this.ioExecutorProvider = ScopedProvider.of(IoExecutorFactory.create());
        // Attaches the real extractor; it needs keepAliveProvider, built above from the listener
        // placeholder, which closes one side of the cycle.
        DelegateProvider.setDelegate(this.extractorProvider, ScopedProvider.of(new ExtractorFactory(this.contextProvider, this.packDownloadProvider, this.keepAliveProvider, this.listenerProvider, this.stateProvider, this.extractionStateProvider, this.configProvider, this.executorProvider, this.ioExecutorProvider)));
        // Needs the extractor, so it comes after the delegate above is set.
        this.serviceProvider = ScopedProvider.of(new RemoteServiceFactory(this.stringProvider, this.extractorProvider, this.stateProvider, this.contextProvider, this.storageProvider, this.executorProvider));
        // Attaches the real listener last, since PackListenerFactory needs serviceProvider, which
        // needs the extractor; from here on both placeholders are filled.
        DelegateProvider.setDelegate(this.listenerProvider, ScopedProvider.of(new PackListenerFactory(this.contextProvider, this.packServiceProvider, this.serviceProvider)));
        this.mainHandlerProvider = ScopedProvider.of(MainHandlerFactory.create(this.contextProvider));
        // Combines the pack manager, listener, extractor, main handler, download, state and
        // executor providers into the injector that onServiceCreated reads.
        this.injectorProvider = ScopedProvider.of(new ServiceInjectorFactory(this.packManagerProvider, this.listenerProvider, this.extractorProvider, this.mainHandlerProvider, this.packDownloadProvider, this.stateProvider, this.extractionStateProvider, this.executorProvider));
        this.bindingProvider = ScopedProvider.of(new BindingFactory(this.injectorProvider, this.contextProvider));
    }

    @Override
    public final void onServiceCreated(AssetPackExtractionService assetPackExtractionService) {
        // Takes the context straight from the module through provideContext instead of through
        // contextProvider.
        assetPackExtractionService.b = ModuleContextProvider.provideContext(this.module);
        // The remaining two service fields come from the injector and pack-manager providers.
        assetPackExtractionService.c = this.injectorProvider.get();
        assetPackExtractionService.d = this.packManagerProvider.get();
    }
}
