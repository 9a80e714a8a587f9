/*
 * Singleton empty sequence. It yields nothing, and limit returns itself.
 */
package unnamed

object EmptyIterable : IterableSequence<Nothing>, LimitableSequence<Nothing> {
    override fun iterator(): Iterator<Nothing> = EmptyIterator
    override fun limit(n: Int): EmptyIterable = this
}
