package unnamed

/**
 * Writes one line to the app log.
 */
fun logMessage(message: String) {
    Logger3.log(message)
}
