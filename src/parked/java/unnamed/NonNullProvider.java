/*
 * Wraps another provider; each a() fetches its value, passes it to e93.g, then returns it.
 */
package unnamed;

public final class NonNullProvider
        implements va3 {
    public final va3<vc3> provider;

    public NonNullProvider(va3<vc3> provider) {
        this.provider = provider;
    }

    @Override
    public final Object a() {
        vc3 value = this.provider.a();
        e93.g(value);
        return value;
    }
}
