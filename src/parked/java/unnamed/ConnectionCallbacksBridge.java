/*
 * Forwards each J and s call, with its int or Bundle argument unchanged, to the wrapped delegate.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbacksBridge implements Jp.a {
    public final OW delegate;

    public ConnectionCallbacksBridge(OW delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void J(int i) {
        delegate.J(i);
    }

    @Override
    public final void s(Bundle bundle) {
        delegate.s(bundle);
    }

}
