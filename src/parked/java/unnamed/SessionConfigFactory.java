/*
 * Builds SessionConfig instances as a Factory2 from five providers. The constructor and create
 * only store the providers, and newInstance does the construction. get resolves four providers to
 * values on each call but passes the key provider itself, so SessionConfig reads the key whenever
 * it chooses.
 */
package unnamed;

public final class SessionConfigFactory implements Factory2<SessionConfig> {

  public final Provider2<ClockSource> repositoryProvider;

  public final Provider2<ClockSource> localRepositoryProvider;

  public final Provider2<Clock2> configProvider;

  public final Provider2<Scheduler> schedulerProvider;

  public final Provider2<String> keyProvider;

  /**
   * The two ClockSource providers share a type, so swapping them still compiles; their order
   * passes straight through to SessionConfig.
   */
  public SessionConfigFactory(Provider2<ClockSource> repositoryProvider,Provider2<ClockSource> localRepositoryProvider,Provider2<Clock2> configProvider,
      Provider2<Scheduler> schedulerProvider,Provider2<String> keyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public SessionConfig get() {
    // Each get calls the four providers again, so whether instances are shared depends on those
    // providers.
    return newInstance(
        repositoryProvider.get(),
        localRepositoryProvider.get(),
        configProvider.get(),
        schedulerProvider.get(),
        keyProvider);
  }

  public static SessionConfigFactory create(Provider2<ClockSource> repositoryProvider,Provider2<ClockSource> localRepositoryProvider,Provider2<Clock2> configProvider,
      Provider2<Scheduler> schedulerProvider,Provider2<String> keyProvider) {
    return new SessionConfigFactory(
        repositoryProvider,localRepositoryProvider,configProvider,schedulerProvider,keyProvider);
  }

  /**
   * config and scheduler are typed Object and cast here, so an argument of another type throws
   * ClassCastException.
   */
  public static SessionConfig newInstance(ClockSource repository,ClockSource localRepository,Object config,
      Object scheduler,Provider2<String> key) {
    return new SessionConfig(repository,localRepository,
        (Clock2) config,(Scheduler) scheduler,key);
  }
}
