/*
 * Iterable set of annotation holders, where lookups compare each holder's containing class with
 * the given key. create returns the shared EMPTY instance for an empty list and ListAnnotations
 * otherwise.
 */
package unnamed

public interface Annotations : Iterable<ClassDescriptorHolder> {
  public val isEmpty: Boolean

  public fun hasAnnotation(fqName: ReceiverFunction): Boolean {
    return findAnnotation(fqName) != null
  }

  /**
   * A linear scan that returns the first match, so later duplicates are never returned, and null
   * when nothing matches.
   */
  public fun findAnnotation(fqName: ReceiverFunction): ClassDescriptorHolder? {
    for (annotation: ClassDescriptorHolder in iterator()) {
      if (annotation.getContainingClass() == fqName) {
        return annotation
      }
    }
    return null
  }

  public companion object {
    /**
     * Shared empty instance whose findAnnotation returns null without iterating.
     */
    public val EMPTY: Annotations = object : Annotations {
      override val isEmpty: Boolean
        get() = true

      override fun findAnnotation(fqName: ReceiverFunction): Nothing? {
        return null
      }

      override fun iterator(): Iterator<ClassDescriptorHolder> {
        return emptyList<ClassDescriptorHolder>().iterator()
      }

      public override fun toString(): String {
        return "EMPTY"
      }
    }

    /**
     * For example, create(emptyList()) returns EMPTY, so every empty result is the same object and
     * prints as "EMPTY".
     */
    public fun create(annotations: List<ClassDescriptorHolder>): Annotations {
      return if (annotations.isEmpty()) EMPTY else ListAnnotations(annotations)
    }
  }
}
