/*
 * Callback that casts its argument to DescriptorName and resolves it against the stored owner. An
 * argument of any other type throws ClassCastException.
 */
package unnamed;

public class ReceiverFunction2 implements Callback {
    public final OwnerHost.Owner owner;

    public ReceiverFunction2(OwnerHost.Owner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object object) {
        return OwnerHost.Owner.resolve(this.owner, (DescriptorName) object);
    }

}
