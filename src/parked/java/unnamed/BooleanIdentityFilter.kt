package unnamed

object BooleanIdentityFilter : a42<Boolean> {
    /**
     * Lets true values through and drops every false value unchanged.
     */
    override fun d(it: Boolean): Boolean = it
}
