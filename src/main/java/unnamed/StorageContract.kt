package unnamed

import java.io.Serializable

/** A Serializable object kept in a file under a name (FileStorage). */
interface StorageContract {
    fun readSerializableFromFile(fileName: String): Serializable?

    fun writeSerializableToFile(fileName: String, serializable: Serializable)
}
