package unnamed

/**
* Interface used to prevent the Focus system from moving between 2 [DeclarationDescriptor].
*/
interface FocusTransitionFilter {

    /**
     * A transition filter implementation that allows focus to move from/to any DeclarationDescriptor.
     */
    object AlwaysAllow : FocusTransitionFilter {
        /**
         * Both arguments are ignored, so every move is allowed.
         */
        override fun canMove(what: DeclarationDescriptor, from: DeclarationDescriptor) = true
    }

    /**
     * Whether focus is allowed to move.
     *
     * @param what the [DeclarationDescriptor] causing the move.
     * @param from the [DeclarationDescriptor] the focus moves from.
     */
    fun canMove(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean
}
