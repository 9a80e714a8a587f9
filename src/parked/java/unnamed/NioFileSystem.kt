/*
 * Implements FileSystemBase on java.nio.file. metadataOrNull reads basic attributes without
 * following symlinks and maps them into FileMetadata. atomicMove renames through Files.move and
 * turns NIO exceptions into java.io ones. The public FilePath overloads first convert to a nio
 * Path with toNioPath.
 */
package unnamed

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

public open class NioFileSystem : FileSystemBase() {
    private fun metadataOrNull(nioPath: Path): FileMetadata? {
        val attributes =
            try {
                // NOFOLLOW_LINKS makes a symlink report its own attributes, not those of its
                // target, so isSymbolicLink can be true.
                Files.readAttributes(
                    nioPath,
                    BasicFileAttributes::class.java,
                    LinkOption.NOFOLLOW_LINKS
                )
            } catch (e: FileSystemException) {
                // Any FileSystemException, including NoSuchFileException for a missing path, gives
                // null instead of an error. Other IOExceptions still propagate.
                return null
            }

        // The link target is read only for symlinks and is kept as the link stores it, which may
        // be a relative path.
        val symlinkTarget = if (attributes.isSymbolicLink) Files.readSymbolicLink(nioPath) else null
        return FileMetadata(
            isRegularFile = attributes.isRegularFile,
            isDirectory = attributes.isDirectory,
            symlinkTarget = symlinkTarget?.let { FilePath.get(it) },
            size = attributes.size(),
            createdAtMillis = attributes.creationTime()?.toEpochMillisOrNull(),
            lastModifiedAtMillis = attributes.lastModifiedTime()?.toEpochMillisOrNull(),
            lastAccessedAtMillis = attributes.lastAccessTime()?.toEpochMillisOrNull(),
        )
    }

    override fun atomicMove(source: FilePath, target: FilePath) {
        try {
            // With REPLACE_EXISTING an existing target is overwritten, and ATOMIC_MOVE makes the
            // move happen as a whole or not at all.
            Files.move(
                source.toNioPath(),
                target.toNioPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
        } catch (e: NoSuchFileException) {
            // Keeps the NIO message so callers still see which path was missing.
            throw FileNotFoundException(e.message)
        } catch (e: UnsupportedOperationException) {
            // Callers receive an IOException here instead of an unchecked exception.
            throw IOException("atomic move not supported")
        }
    }

    override fun metadataOrNull(path: FilePath) = metadataOrNull(path.toNioPath())

    override fun toString() = "NioSystemFileSystem"

    /** Converts a FileTime to a Long value, handling the special case 0L as null. */
    private fun FileTime.toEpochMillisOrNull(): Long? = toMillis().takeIf { it != 0L }
}
