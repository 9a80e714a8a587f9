/*
 * Callback that receives a node's semantics info along with its previous semantics configuration,
 * which may be null.
 */
package unnamed

interface SemanticsApplier {
    fun onSemanticsChanged(semanticsInfo: SemanticsNodeInfo, previousSemanticsConfiguration: SemanticsConfig?)
}
