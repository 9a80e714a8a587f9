package unnamed

/**
 * The state of a list row's input field.
 */
class InputFieldState
