/*
 * Runs a composable block with the argument 1, and gives identity hashes that ignore any hashCode
 * override.
 */
@file:JvmName("ComposeHelper")

package unnamed

import androidx.compose.runtime.Composer

fun invokeComposable(composer: Composer, composable: ComposeSetBlock<Composer, Int, Unit>) {
    composable.invoke(composer, 1)
}

fun identityHashOf(instance: Any?): Int {
    return System.identityHashCode(instance)
}
