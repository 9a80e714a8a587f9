/*
 * Defers a lookup: it holds a scope and a type descriptor, and each invoke asks ServiceResolver to
 * resolve that type in that scope at call time, not at construction.
 */
package unnamed;

public class ServiceInvoker implements ActionCallback {
    public final Scope scope;
    public final TypeDescriptor type;

    public ServiceInvoker(Scope scope, TypeDescriptor type) {
        this.scope = scope;
        this.type = type;
    }

    @Override
    public Object invoke() {
        return ServiceResolver.resolve(this.scope, this.type);
    }
}
