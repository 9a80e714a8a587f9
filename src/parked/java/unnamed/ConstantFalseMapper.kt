package unnamed

object ConstantFalseMapper : Function<AcceptParams, Boolean> {

    /**
     * Ignores its input, so every AcceptParams maps to false regardless of content.
     */
    override fun apply(it: AcceptParams): Boolean = false
}
