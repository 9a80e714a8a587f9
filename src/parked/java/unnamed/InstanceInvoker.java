/*
 * Shared stateless callback that casts its argument to InstanceSource and returns
 * InstanceMapper.map of it; other types throw ClassCastException.
 */
package unnamed;

public class InstanceInvoker implements Callback {
    public static final InstanceInvoker INSTANCE = new InstanceInvoker();

    @Override
    public Object invoke(Object obj) {
        return InstanceMapper.map((InstanceSource) obj);
    }
}
