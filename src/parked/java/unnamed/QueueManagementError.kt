package unnamed

/**
 * Defaults allow construction without arguments: code 0 and an empty message.
 */
data class QueueManagementError(
    @field:ln2("code")
    val code: Int = 0,
    @field:ln2("message")
    val message: String = ""
)
