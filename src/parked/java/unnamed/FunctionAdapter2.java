/*
 * Wraps a stored receiver function as a Callback whose invoke composes it with the passed
 * function, cast to ReceiverFunction.
 */
package unnamed;

public class FunctionAdapter2
        implements Callback {
    public final ReceiverFunction source;

    public FunctionAdapter2(ReceiverFunction receiverFunction) {
        this.source = receiverFunction;
    }


    @Override
    public Object invoke(Object obj) {
        Object functions = OrderDetailsUtils.compose(this.source, (ReceiverFunction) obj);
        return functions;
    }
}
