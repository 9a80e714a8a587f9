/*
 * A Runnable that captures an owner, a target and a key. When run, it looks up the owner's
 * dispatcher through DispatchHost, calls prepare, and then dispatches the target with the key, in
 * that order.
 */
package unnamed;

public final class DeferredDispatch implements Runnable {
    public final DispatchTarget target;
    public final String key;
    public final DispatchHost owner;

    public DeferredDispatch(final DispatchHost owner, final DispatchTarget target, final String key) {
        this.target = target;
        this.key = key;
        this.owner = owner;
    }

    @Override
    public final void run() {
        DispatchHost.getDispatcher(this.owner).prepare();
        DispatchHost.getDispatcher(this.owner).dispatch(this.target, this.key);
    }
}
