package unnamed

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.io.StreamCorruptedException

/**
 * Stores a Serializable object as a file in the app's private files directory, overwriting any
 * earlier file with the same name.
 */
class FileStorage(
    private val context: Context
) : StorageContract {
    /**
     * Returns null both when the file is missing and when reading fails, so callers cannot tell
     * the two apart.
     */
    override fun readSerializableFromFile(fileName: String): Serializable? {
        val file = File(context.filesDir, fileName)

        if (!file.exists()) {
            Logger3.debug("readSerializableObjectFromFile !file.exists()")
            return null
        }
        var serializable: Serializable? = null

        try {
            FileInputStream(file).use { fis ->
                ObjectInputStream(fis).use { ois ->
                    serializable = ois.readObject() as Serializable
                }
            }
        } catch (e: StreamCorruptedException) {
            Logger3.error("readSerializableObjectFromFile StreamCorruptedException --> {}", e)
        } catch (e: FileNotFoundException) {
            Logger3.error("readSerializableObjectFromFile FileNotFoundException --> {}", e)
        } catch (e: IOException) {
            Logger3.error("readSerializableObjectFromFile IOException --> {}", e)
        } catch (e: ClassNotFoundException) {
            Logger3.error("readSerializableObjectFromFile ClassNotFoundException --> {}", e)
        }
        // Logs true only when an object was read.
        Logger3.debug("readSerializableObjectFromFile finished successfully {}", serializable != null)

        return serializable
    }

    /**
     * Failures are logged and swallowed. The old file is deleted first, so its previous contents
     * are gone even if the write fails.
     */
    override fun writeSerializableToFile(fileName: String, serializable: Serializable) {
        val file = File(context.filesDir, fileName)
        // Removes the previous contents before the new object is written.
        if (file.exists()) file.delete()
        try {
            FileOutputStream(file).use { fos ->
                ObjectOutputStream(fos).use { oos ->
                    oos.writeObject(serializable)
                }
            }
        } catch (fileNotFoundException: FileNotFoundException) {
            Logger3.error("saveSerializableObjectToFile FileNotFoundException --> {}", fileNotFoundException)
            return
        } catch (ioException: IOException) {
            Logger3.error("saveSerializableObjectToFile IOException --> {}", ioException)
            return
        }
        Logger3.debug("saveSerializableObjectToFile finished successfully")
    }
}
