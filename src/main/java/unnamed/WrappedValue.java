package unnamed;

/** The value GenericWrapper wraps (written from it; no member is read). */
public interface WrappedValue {
}
