package unnamed

/**
 * Marks a response class that Gson builds without calling a constructor with arguments.
 */
@Target(AnnotationTarget.CLASS)
annotation class NoArgSerializable
