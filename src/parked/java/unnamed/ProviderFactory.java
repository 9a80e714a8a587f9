/*
 * Builds TaskRunner instances from four providers. create only stores the providers. Each get()
 * call asks every provider for a value in the order executor, config, handler, token and passes
 * them to newInstance. Nothing is cached here, so each get() yields a new TaskRunner. newInstance
 * can also be called directly with ready values.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFactory implements Factory2<TaskRunner> {
    public final Provider2<Executor> executorProvider;
    public final Provider2<ConfigSource> configProvider;
    public final Provider2<EventHandler> handlerProvider;
    public final Provider2<TokenStore> tokenProvider;

    public ProviderFactory(Provider2<Executor> executor,
                           Provider2<ConfigSource> config,
                           Provider2<EventHandler> handler,
                           Provider2<TokenStore> token) {
        this.executorProvider = executor;
        this.configProvider = config;
        this.handlerProvider = handler;
        this.tokenProvider = token;
    }

    public static ProviderFactory create(
            Provider2<Executor> executor,
            Provider2<ConfigSource> config,
            Provider2<EventHandler> handler,
            Provider2<TokenStore> token) {
        return new ProviderFactory(executor, config, handler, token);
    }

    public static TaskRunner newInstance(Executor executor, ConfigSource config, EventHandler handler, TokenStore token) {
        return new TaskRunner(executor, config, handler, token);
    }

    @Override
    public TaskRunner get() {
        return newInstance(
                this.executorProvider.get(),
                this.configProvider.get(),
                this.handlerProvider.get(),
                this.tokenProvider.get());
    }
}
