/*
 * ActionCallback that stores an owner and an argument and, when invoked, passes both to the static
 * method f of the owner's class, returning its result.
 */
package unnamed;

public class CallableBinding implements ActionCallback {
    public final kotlin.reflect.jvm.internal.impl.builtins.jvm.c owner;
    public final Argument argument;

    public CallableBinding(kotlin.reflect.jvm.internal.impl.builtins.jvm.c owner, Argument argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.impl.builtins.jvm.c.f(this.owner, this.argument);
    }
}
