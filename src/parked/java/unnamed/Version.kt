/*
 * A binary version made of int components, checked for compatibility against the supported version
 * 1.0.7.
 */
package unnamed

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

class Version(vararg numbers: Int) : BinaryVersion(*numbers) {

    fun isCompatible(): Boolean {
        return isCompatibleWith(SUPPORTED_VERSION)
    }

    companion object {
        val SUPPORTED_VERSION = Version(1, 0, 7)

        val EMPTY = Version()

        @Throws(IOException::class)
        fun read(stream: InputStream): Version {
            val dataInputStream = DataInputStream(stream)
            val size = dataInputStream.readInt()
            // Reads a count and then that many ints, so a count of 3 followed by 1, 0, 7 gives
            // Version(1, 0, 7), while a count of 0 or less gives an empty version.
            val versionArray = (1..size).map { dataInputStream.readInt() }.toIntArray()
            return Version(*versionArray)
        }

    }
}
