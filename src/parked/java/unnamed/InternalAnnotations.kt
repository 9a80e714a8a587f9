/*
 * Holds class ids for the kotlin.internal NoInfer and Exact annotations.
 */
package unnamed

object InternalAnnotations {
    val annotations =
        setOf(ClassId("kotlin.internal.NoInfer"), ClassId("kotlin.internal.Exact"))
}
