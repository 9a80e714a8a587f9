/*
 * An action callback that, on each invocation, returns RideController.getState for the owner given
 * at construction.
 */
package unnamed;

public class OwnerSupplier implements ActionCallback {
    public final RideController owner;

    public OwnerSupplier(RideController owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return RideController.getState(this.owner);
    }
}
