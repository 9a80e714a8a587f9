/*
 * A shared, stateless ItemContentLambda whose three-argument invoke returns FunctionHelper.apply
 * on the same arguments.
 */
package unnamed;

public class ThreeArgInvoker implements ItemContentLambda {
    public static final ThreeArgInvoker INSTANCE = new ThreeArgInvoker();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        return FunctionHelper.apply(obj, obj2, obj3);
    }
}
