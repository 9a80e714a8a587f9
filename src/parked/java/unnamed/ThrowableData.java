/*
 * Captures a throwable and its whole cause chain as linked records of localized message, class
 * name, trimmed stack trace and cause record.
 */
package unnamed;

import java.util.Stack;

public class ThrowableData {

    public final String localizedMessage;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableData cause;

    public ThrowableData(String localizedMessage, String className, StackTraceElement[] stackTrace, ThrowableData cause) {
        this.localizedMessage = localizedMessage;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    // Builds the chain from the innermost cause outwards so each entry links to its cause.
    public static ThrowableData create(Throwable th, StackTraceTrimmer trimmer) {
        ThrowableData data = null;
        // The stack reverses the chain: for A caused by B caused by C it ends with C on top.
        Stack stack = new Stack();
        while (th != null) {
            stack.push(th);
            th = th.getCause();
        }
        // Popping builds (C, null), then (B, C), then (A, B), which is returned; a null throwable
        // returns null.
        while (!stack.isEmpty()) {
            Throwable th2 = (Throwable) stack.pop();
            // Each level's own stack trace passes through the trimmer separately.
            data = new ThrowableData(th2.getLocalizedMessage(), th2.getClass().getName(), trimmer.trim(th2.getStackTrace()), data);
        }
        return data;
    }
}
