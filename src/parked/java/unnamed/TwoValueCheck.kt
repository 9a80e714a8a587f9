package unnamed

object TwoValueCheck :
    FilterPredicate<Int> {
    override fun test(t: Int): Boolean {
        // Passes only the exact value 2; NotValueTwoCheck is its complement.
        return t == 2
    }
}
