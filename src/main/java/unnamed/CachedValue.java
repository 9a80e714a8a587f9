package unnamed;

/** The cached value ValueLookup returns (written from it; no member is read). */
public interface CachedValue {
}
