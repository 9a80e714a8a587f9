/*
 * ActionCallback that defers the call KPackageImpl.a.e(packageData) until invoke() runs, then
 * returns its result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KPackageImpl;

public class KPackageInvoker implements ActionCallback {
    public final KPackageImpl.a packageData;

    public KPackageInvoker(KPackageImpl.a packageData) {
        this.packageData = packageData;
    }

    @Override
    public Object invoke() {
        return KPackageImpl.a.e(this.packageData);
    }
}
