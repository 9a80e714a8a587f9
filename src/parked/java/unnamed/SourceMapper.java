/*
 * Shared instance that casts its argument to DeclarationDescriptor and returns
 * SourceLookup.findSource for it.
 */
package unnamed;

public class SourceMapper implements Callback {
    public static final SourceMapper INSTANCE = new SourceMapper();

    @Override
    public Object invoke(Object d) {
        return SourceLookup.findSource((DeclarationDescriptor) d);
    }
}
