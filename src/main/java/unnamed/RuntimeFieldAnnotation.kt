/*
 * Marks fields and is kept at runtime so reflection can read it.
 */
package unnamed

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
public annotation class RuntimeFieldAnnotation
