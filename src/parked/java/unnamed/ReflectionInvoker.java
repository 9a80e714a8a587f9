/*
 * Shared stateless callback that casts its argument to ReflectedDescriptor and returns the result
 * of a static KDeclarationContainerImpl method on it; an argument of another type throws
 * ClassCastException.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;

public class ReflectionInvoker implements Callback {
    public static final ReflectionInvoker INSTANCE = new ReflectionInvoker();

    @Override
    public Object invoke(Object obj) {
        return KDeclarationContainerImpl.o((ReflectedDescriptor) obj);
    }
}
