/*
 * Adapts a RideController to Callback: invoke casts its argument to ReceiverFunction, which throws
 * ClassCastException for anything else, and hands both to handleReceiver.
 */
package unnamed;

public class DelegatingFunction implements Callback {
    public final RideController owner;

    public DelegatingFunction(RideController owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        return RideController.handleReceiver(this.owner, (ReceiverFunction) value);
    }
}
