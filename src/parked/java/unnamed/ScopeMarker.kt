/*
 * Documented class annotation, kept at runtime so reflection can read it.
 */
package unnamed

@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ScopeMarker
