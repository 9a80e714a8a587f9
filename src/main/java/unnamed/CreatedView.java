package unnamed;

/** The view ViewFactory builds, and the params it builds it from (written from it; no member is read). */
public interface CreatedView {
    interface Params {
    }
}
