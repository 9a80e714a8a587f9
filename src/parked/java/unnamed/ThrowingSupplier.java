/*
 * Supplies a value like Supplier, but get may throw any Throwable.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingSupplier<T> {
    T get() throws Throwable;
}
