package unnamed

import java.io.FileNotFoundException
import java.io.IOException

/**
 * Tries to create [dir] if it doesn't already exist. It must not already exist if [mustCreate] is
 * true.
 */
@Throws(IOException::class)
fun FileSystem.createDirectories(dir: Path, mustCreate: Boolean) {
  // Collects missing ancestors outermost first, so each parent is created before its child; for
  // a/b/c with only a present, this creates a/b and then a/b/c.
  val directories = ArrayDeque<Path>()
  var path: Path? = dir
  while (path != null && !exists(path)) {
    directories.addFirst(path)
    path = path.parent
  }
  // An empty deque means dir itself already exists.
  if (mustCreate && directories.isEmpty()) {
    throw IOException("$dir already exists.")
  }
  for (directory in directories) {
    createDirectory(directory)
  }
}

@Throws(IOException::class)
fun FileSystem.hasMetadata(path: Path): Boolean {
  return metadataOrNull(path) != null
}

@Throws(IOException::class)
fun FileSystem.metadataOrThrow(path: Path): FileMetadata {
  return metadataOrNull(path)
    ?: throw FileNotFoundException("no such file: $path")
}
