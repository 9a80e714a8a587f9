/*
 * Passes a WrappedValue to the WrapperBase constructor and adds nothing else.
 */
package unnamed;

public class GenericWrapper extends WrapperBase {
    public GenericWrapper(WrappedValue value) {
        super(value);
    }
}
