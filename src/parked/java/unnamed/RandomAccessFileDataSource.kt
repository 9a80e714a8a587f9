/*
 * Reads a RandomAccessFile at absolute offsets for BaseFileHandle. Each method holds the instance
 * lock, so a seek and the reads that follow cannot interleave with another call's seek on the
 * shared file pointer. read fills as much of the requested range as the file holds; size and close
 * pass straight through.
 */
package unnamed

import java.io.IOException
import java.io.RandomAccessFile

class RandomAccessFileDataSource(
    readWrite:Boolean,
    private val randomAccessFile: RandomAccessFile):BaseFileHandle(readWrite){
    @Throws(IOException::class)
    @Synchronized
    override fun read(fileOffset: Long, array: ByteArray, arrayOffset: Int, byteCount: Int): Int {
            randomAccessFile.seek(fileOffset)
            var bytesRead = 0
            while (bytesRead < byteCount){
                val readBytes = randomAccessFile.read(array,arrayOffset + bytesRead,byteCount - bytesRead)
                if(readBytes != -1)bytesRead += readBytes
                else if(bytesRead == 0) return -1
                else break
            }
            return bytesRead
    }

    @Throws(IOException::class)
    @Synchronized
    override fun size(): Long {
        return randomAccessFile.length()
    }

    @Throws(IOException::class)
    @Synchronized
    override fun close() {
        randomAccessFile.close()
    }
}
