package unnamed

/**
 * Identity test: true passes through and false is dropped.
 */
object TrueFilter2 : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
