/*
 * Saves one Java-serialized object per file name in the app's private files directory and reads it
 * back. Reading returns null if the file is missing or if any stream, I/O or class-loading error
 * is caught; the error is logged, not thrown. Writing deletes any existing file first and logs its
 * failures the same way.
 */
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

class FileStorage(
    private val context: Context
) : StorageContract {
    override fun readSerializableFromFile(fileName: String): Serializable? {
        val file = File(context.filesDir, fileName)

        if (!file.exists()) {
            AppLogger.debug("readSerializableObjectFromFile !file.exists()")
            return null
        }
        // This stays null when any of the catches below runs, so the final debug line reports
        // false for both a missing object and a failed read.
        var serializable: Serializable? = null

        try {
            FileInputStream(file).use { fis ->
                ObjectInputStream(fis).use { ois ->
                    serializable = ois.readObject() as Serializable
                }
            }
        } catch (e: StreamCorruptedException) {
            // StreamCorruptedException and FileNotFoundException both extend IOException. They are
            // caught before the general IOException clause so that each one logs its own message.
            AppLogger.error("readSerializableObjectFromFile StreamCorruptedException --> {}", e)
        } catch (e: FileNotFoundException) {
            AppLogger.error("readSerializableObjectFromFile FileNotFoundException --> {}", e)
        } catch (e: IOException) {
            AppLogger.error("readSerializableObjectFromFile IOException --> {}", e)
        } catch (e: ClassNotFoundException) {
            AppLogger.error("readSerializableObjectFromFile ClassNotFoundException --> {}", e)
        }
        AppLogger.debug("readSerializableObjectFromFile finished successfully {}", serializable != null)

        return serializable
    }

    override fun writeSerializableToFile(fileName: String, serializable: Serializable) {
        val file = File(context.filesDir, fileName)
        // The result of delete is ignored. The FileOutputStream opened next creates or truncates
        // the file either way.
        if (file.exists()) file.delete()
        try {
            FileOutputStream(file).use { fos ->
                ObjectOutputStream(fos).use { oos ->
                    oos.writeObject(serializable)
                }
            }
        } catch (fileNotFoundException: FileNotFoundException) {
            AppLogger.error("saveSerializableObjectToFile FileNotFoundException --> {}", fileNotFoundException)
            // Returning here skips the success log, so that log appears only after writeObject and
            // both stream closes have finished.
            return
        } catch (ioException: IOException) {
            AppLogger.error("saveSerializableObjectToFile IOException --> {}", ioException)
            return
        }
        AppLogger.debug("saveSerializableObjectToFile finished successfully")
    }
}
