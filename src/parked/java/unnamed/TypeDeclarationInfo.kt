/*
 * Describes a type declaration's kind, sealedness, subtypes, inline-class flag and visibility.
 */
package unnamed

interface TypeDeclarationInfo : ta1 {
    val kind: ba1?
    val isSealed: Boolean

    val subtypes: Collection<Q91>

    val isInlineClass: Boolean
    val visibility: sQ?
}
