package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Collapses the array to Unit; its length and contents are never read.
 */
object ArrayConsumer :
    MapFunction<Array<Any>, Unit> {
    override fun apply(t: Array<Any>) {
        // Values are ignored; only completion matters
    }
}
