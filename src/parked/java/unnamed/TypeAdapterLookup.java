package unnamed;

/**
 * Lookup that says whether a class has an adapter and returns it.
 */
public interface TypeAdapterLookup {
    ClassAdapter getAdapter(Class<?> cls);

    boolean hasAdapter(Class<?> cls);
}
