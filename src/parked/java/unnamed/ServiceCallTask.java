/*
 * Runs a query on the owner's runtime with the stored settings and extras, calling prepare on the
 * runtime immediately before query; exceptions from either pass up to whoever runs the Callable.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ServiceCallTask implements Callable {
    public final SettingsData settings;
    public final Bundle extras;
    public final ServiceBinder owner;

    public ServiceCallTask(ServiceBinder owner, SettingsData settings, Bundle extras) {
		this.settings = settings;
		this.extras = extras;
		this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        ServiceBinder.getRuntime(this.owner).prepare();
        return ServiceBinder.getRuntime(this.owner).query(this.settings, this.extras);
    }
}
