package unnamed

/**
 * Collapses the array to Unit; its length and contents are never read.
 */
object ArrayConsumer :
    MapFunction<Array<Any>, Unit> {
    override fun apply(t: Array<Any>) {
        // Values are ignored; only completion matters
    }
}
