/*
 * Action callback that, on each invoke, resolves and returns a value through DependentResolver,
 * using the stored provider and options.
 */
package unnamed;

public class DependentInvoker implements ActionCallback {

    public final DependencyProvider provider;
    public final Annotations options;

    public DependentInvoker(DependencyProvider provider, Annotations options) {
        this.provider = provider;
        this.options = options;
    }

    @Override
    public Object invoke() {
        Object value = DependentResolver.resolve(this.provider, this.options);
        return value;
    }

}
