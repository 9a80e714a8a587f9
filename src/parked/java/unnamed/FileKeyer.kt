package unnamed

import coil.key.Keyer
import coil.request.Options
import java.io.File

internal class FileKeyer(
    private val addLastModifiedToFileCacheKey: Boolean,
) : Keyer<File> {
    override fun key(data: File, options: Options): String {
        return if (addLastModifiedToFileCacheKey) { // Append the `lastModified` to the key so that changes to the file get picked up.
            "${data.path}:${data.lastModified()}"
        } else {
            // Without the timestamp, an edited file at the same path keeps hitting the old cache
            // entry.
            data.path
        }
    }
}
