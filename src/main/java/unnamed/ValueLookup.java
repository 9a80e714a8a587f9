/*
 * Lookup contract that returns the CachedValue stored under a string key.
 */
package unnamed;

public interface ValueLookup {
    CachedValue get(String key);
}
