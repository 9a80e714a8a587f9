package unnamed

/**
 * What a failure dialog says and the label of its button.
 */
data class DialogParams(val errorMessage: String, val positiveButton: String)
