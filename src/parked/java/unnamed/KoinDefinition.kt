/*
 * Holds an OC1 module and a V51<R> factory as one value-compared pair.
 */
package unnamed

data class KoinDefinition<R>(
        val module: OC1,
        val factory: V51<R>
)
