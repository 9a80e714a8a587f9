/*
 * Computes an app instance id for the request's app when called, returning null and logging a
 * message whenever it cannot produce one.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzjj;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {
    public final SettingsData request;
    public final com.google.android.gms.measurement.internal.g service;

    public AppInstanceIdTask(com.google.android.gms.measurement.internal.g service, SettingsData request) {
        this.request = request;
        this.service = service;
    }

    @Override
    public final Object call() throws Exception {
        // Both checks must pass, one made through the service on the checked app id and one on the
        // request's consent settings. If either fails, control falls through to the consent-denied
        // log and null.
        if (this.service.Z(Preconditions4.checkNotEmpty(this.request.appId)).x() && zzjj.p(this.request.consentSettings).x()) {
            AppInfo appInfo = this.service.k(this.request);
            if (appInfo == null) {
                this.service.zzj().H().a("App info was null when attempting to get app instance id");
                return null;
            }
            return appInfo.getAppInstanceId();
        }
        this.service.zzj().G().a("Analytics storage consent denied. Returning null app instance id");
        return null;
    }
}
