/*
 * Builds a synthetic stack frame whose class name is "_COROUTINE." followed by the method name. It
 * takes the file and line from the throwable's top frame.
 */
package unnamed

private val COROUTINE_SUFFIX = "_COROUTINE"

internal fun Throwable.createStackTraceElement(
    methodName: String,
): StackTraceElement = buildStackTraceElement(methodName)

private fun Throwable.buildStackTraceElement(
    methodName: String,
): StackTraceElement {
  val topStackTraceElement = stackTrace[0]
  return StackTraceElement(
      "$COROUTINE_SUFFIX.$methodName",
      "_", // placeholder method name
      topStackTraceElement.fileName,
      topStackTraceElement.lineNumber
  )
}
