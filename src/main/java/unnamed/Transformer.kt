/*
 * Declares one conversion from a TransformInput to a TransformResult.
 */
package unnamed

interface Transformer {
    fun transform(input: TransformInput): TransformResult
}
