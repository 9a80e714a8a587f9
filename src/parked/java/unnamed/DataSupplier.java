/*
 * Each invoke passes the stored data to the static s method of KClassImpl.a and returns the
 * result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KClassImpl;

public class DataSupplier implements ActionCallback {
    public final KClassImpl.a data;

    public DataSupplier(KClassImpl.a list) {
        data = list;
    }

    @Override
    public Object invoke() {
        return KClassImpl.a.s(data);
    }
}
