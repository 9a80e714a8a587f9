package unnamed

import androidx.datastore.core.CorruptionException

/**
 * Handler of errors on read data from storage
 *
 */
class CorruptionHandler2<T> : d20<T> {
    /**
     * Rethrows instead of returning a replacement value, so the corrupted read fails.
     */
    override suspend fun a(ex: CorruptionException): T {
        throw ex
    }
}
