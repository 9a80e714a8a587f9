/*
 * Captures a target, an int index and a LazyValue when constructed. Each invoke call passes all
 * three to the static l method and returns its result.
 */
package unnamed;

public class DeferredCall implements Invokable
{
    public final kotlin.reflect.jvm.internal.p target;
    public final int index;
    public final LazyValue argument;

    public DeferredCall( final kotlin.reflect.jvm.internal.p target, final int index, final LazyValue argument )
    {
        this.target = target;
        this.index = index;
        this.argument = argument;
    }

    @Override
    public Object invoke()
    {
        return kotlin.reflect.jvm.internal.p.l( target, index, argument );
    }
}
