/*
 * Supplies a SchedulerConfig built from the ClockSource that the provider returns at each get
 * call.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public final class SchedulerConfigFactory implements Factory2<SchedulerConfig> {
    public final Provider2<ClockSource> provider;

    public SchedulerConfigFactory(Provider2<ClockSource> provider) {
        this.provider = provider;
    }

    public static SchedulerConfigFactory create(Provider2<ClockSource> provider) {
        return new SchedulerConfigFactory(provider);
    }

    public static SchedulerConfig createSchedulerConfig(ClockSource clockSource) {
        return Preconditions3.checkNotNull(SchedulerConfigModule.config(clockSource));
    }

    @Override
    public SchedulerConfig get() {
        // A new config is built on every call, since nothing here caches the result.
        return createSchedulerConfig(provider.get());
    }
}
