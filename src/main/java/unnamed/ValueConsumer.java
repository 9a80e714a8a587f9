/*
 * Single-method callback that accepts one value of type S.
 */
package unnamed;

public interface ValueConsumer<S> {
    void accept(S value);
}
