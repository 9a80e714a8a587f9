package unnamed;

/** The base GenericWrapper extends (written from it: only the constructor it calls). */
public class WrapperBase {
    public WrapperBase(WrappedValue value) {
    }
}
