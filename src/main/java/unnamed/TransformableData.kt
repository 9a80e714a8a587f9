/*
 * Exposes a Flow of values and a suspending, transform-based update.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface TransformableData<T> {
    val data: Flow<T>
    suspend fun update(transform: suspend (T) -> T): T
}
