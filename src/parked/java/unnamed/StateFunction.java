package unnamed;

/**
 * Bridges a {@link StateHandler} to the {@link Callback} interface.
 */
public class StateFunction implements Callback {
    public final StateHandler owner;

    public StateFunction(StateHandler owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object request) {
        // The argument is cast to Request; any other type throws ClassCastException.
        return StateHandler.handle(owner, (Request) request);
    }
}
