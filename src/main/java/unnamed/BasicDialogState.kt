package unnamed

/**
 * The content of a basic dialog sheet.
 */
class BasicDialogState
