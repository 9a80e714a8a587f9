package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A [Timeout] that forwards every call to another timeout.
 */
open class ForwardingTimeout(/** The timeout that all method calls are delegated to.  */ private var delegate: Timeout) :
    Timeout() {
    /** Returns the timeout that's delegated to.  */
    fun getDelegate(): Timeout {
        // Reflects the latest setDelegate call.
        return delegate
    }


    override fun clearTimeout(): Timeout {
        // Returns the delegate's result, not this wrapper, so chained calls continue on the
        // delegate.
        return delegate.clearTimeout()
    }

    override fun timeoutNanos(): Long {
        return delegate.timeoutNanos()
    }

    override fun clearDeadline(): Timeout {
        return delegate.clearDeadline()
    }

    override fun timeout(timeout: Long, unit: TimeUnit): Timeout {
        return delegate.timeout(timeout, unit)
    }

    override fun hasDeadline(): Boolean {
        return delegate.hasDeadline()
    }

    @Throws(IOException::class)
    override fun throwIfReached() {
        // Throws whatever the delegate throws, including IOException.
        delegate.throwIfReached()
    }

    override fun deadlineNanoTime(): Long {
        return delegate.deadlineNanoTime()
    }

    override fun deadlineNanoTime(deadlineNanoTime: Long): Timeout {
        return delegate.deadlineNanoTime(deadlineNanoTime)
    }

    /** Sets the timeout to which this timeout delegates all method calls.  */
    fun setDelegate(delegate: Timeout): ForwardingTimeout {
        // Later calls go to the new delegate; the old one keeps whatever state was set on it.
        this.delegate = delegate
        return this
    }
}
