/*
 * Presents a list of Annotations as one: any delegate's match satisfies hasAnnotation,
 * findAnnotation returns the first match in list order, isEmpty holds only when all delegates are
 * empty (also with none), and iteration chains delegates in order.
 */
package unnamed

class CompositeAnnotations constructor(
    val delegates: List<Annotations>
) : Annotations {

    constructor(vararg delegates: Annotations) : this(delegates.toList())

    public override fun hasAnnotation(fqName: ReceiverFunction): Boolean =
        delegates.any { it.hasAnnotation(fqName) }

    public override fun findAnnotation(fqName: ReceiverFunction): ClassDescriptorHolder? = delegates.asSequence()
        .mapNotNull { it.findAnnotation(fqName) }
        .firstOrNull()

    public override fun isEmpty(): Boolean = delegates.all { it.isEmpty() }

    public override fun iterator(): Iterator<ClassDescriptorHolder> =
        delegates.asSequence().flatMap { delegate -> delegate.asSequence() }.iterator()

}
