/*
 * Builds a Module with createdAtStart, then applies the declaration block to it.
 */
package unnamed

inline fun createModule(
    createdAtStart: Boolean = false,
    crossinline moduleDeclaration: Module.() -> Unit
): Module {
    return Module(createdAtStart).apply { moduleDeclaration() }
}
