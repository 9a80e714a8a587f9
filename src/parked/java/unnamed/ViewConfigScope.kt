/*
 * Combines density conversion with a suspending scoped runner and view configuration.
 */
package unnamed

interface ViewConfigScope : DensityConverter {
    suspend fun <R> runInScope(block: suspend ConfigScope.() -> R): R

    val viewConfiguration: nX2
}
