/*
 * Singleton that casts its argument to Class and passes it to a reflection helper.
 */
package unnamed;

public class KClassFunction implements kH0 {
	public static final KClassFunction INSTANCE = new KClassFunction();

	@Override
	public Object invoke(Object type) {
		return kotlin.reflect.jvm.internal.c.b.b((Class) type);
	}
}
