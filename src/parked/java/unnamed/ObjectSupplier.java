/*
 * Provider whose get returns a new SuppliedInstance on every call, through the static newInstance.
 */
package unnamed;

public final class ObjectSupplier implements InstanceProvider {
    @Override
    public final Object get() {
        return ObjectSupplier.newInstance();
    }

    public static SuppliedInstance newInstance() {
        return new SuppliedInstance();
    }
}
