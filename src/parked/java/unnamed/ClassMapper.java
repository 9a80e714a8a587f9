/*
 * A shared function instance that casts its argument to a Java Class and returns the result of
 * Reflection.createKotlinClass for it.
 */
package unnamed;

public class ClassMapper implements SingleArgFunction {
    public static final ClassMapper instance = new ClassMapper();
    @Override
    public Object invoke(Object jClass) {
        return Reflection.createKotlinClass((Class) jClass);
    }
}
