/*
 * Action item of type 1 that, when applied, hands its stored Bundle to the session manager of its
 * SessionHost.
 */
package unnamed;

import android.os.Bundle;

public final class BundleCommand implements ActionItem {

    public final SessionHost session;
    public final Bundle bundle;

    public BundleCommand(SessionHost session, Bundle bundle) {
        this.session = session;
        this.bundle = bundle;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final void apply(Callback callback) {
        SessionHost.getSessionManager(session).handle(bundle);
    }
}
