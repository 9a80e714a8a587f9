/*
 * Passes a FlagHolder2 only when its isFlagged property is false.
 */
package unnamed

object NegatedFlagPredicate : Predicate<FlagHolder2> {

    override fun test(it: FlagHolder2): Boolean = !it.isFlagged
}
