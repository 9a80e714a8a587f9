/*
 * Converts between String and bytes with the same VO.b value both ways, and makes plain
 * ReentrantLocks.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock

fun String.toUtf8Bytes() : ByteArray{
    return this.toByteArray(
        VO.b
    )
}

fun newLock(): ReentrantLock {
    return ReentrantLock()
}

fun ByteArray.fromUtf8Bytes() : String{
    return String(
        this, VO.b
    )
}
