/*
 * Function holding one Kotlin reflection property object; each invoke passes it to the static p.e
 * and returns the result.
 */
package unnamed;

public class PropertyGetterFunction implements iH0 {

    public final kotlin.reflect.jvm.internal.p property;

    public PropertyGetterFunction(kotlin.reflect.jvm.internal.p property) {
        this.property = property;
    }

    @Override
    public Object invoke() {
        return kotlin.reflect.jvm.internal.p.e(property);
    }
}
