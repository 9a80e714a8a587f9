package unnamed

/**
 * Writes one info line to the app log.
 */
fun logInfo(message: String) {
    Logger.info(message)
}
