package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Helper to manage [AutoCloseable] components.
 *
 * @property closeables the set of managed [AutoCloseable] components (without keys)
 * @property keyedCloseables map of managed [AutoCloseable] components (with keys)
 * @property lock the object to synchronize the access to closeables
 * @property isClosed false by default, set to true in [close] method
 */
internal class CloseableManager {
  private val closeables: MutableSet<AutoCloseable> = mutableSetOf()
  private val keyedCloseables: MutableMap<String, AutoCloseable> = mutableMapOf()
  private val lock = SyncLock()
  @Volatile
  private var isClosed = false

  constructor()

  /**
   * Constructor with params that are added to the set of managed closeables.
   *
   * @param closeables closeables that are closed after the keyed ones.
   */
  constructor(vararg closeables: AutoCloseable) {
    // Vararg closeables go to the unkeyed set, which is closed after the keyed ones.
    this.closeables.addAll(closeables)
  }

  /**
   * Registers [viewModelScope] as a keyed closeable.
   *
   * @param viewModelScope the scope of the ViewModel
   */
  constructor(viewModelScope: CoroutineScope) {
    // With this fixed key, a later addKeyedCloseable using the same key closes and replaces the
    // scope's closeable.
    addKeyedCloseable(
      "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY",
      toCloseable(viewModelScope)
    )
  }

  /**
   * Registers [viewModelScope] as a keyed closeable and adds [closeables] to the set of managed closeables.
   *
   * @param viewModelScope the scope of the ViewModel
   * @param closeables closeables that are closed after the keyed ones.
   */
  constructor(viewModelScope: CoroutineScope, vararg closeables: AutoCloseable) {
    addKeyedCloseable(
      "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY",
      toCloseable(viewModelScope)
    )
    this.closeables.addAll(closeables)
  }

  /**
   * Adds closeable to be managed. If CloseableManager is closed already the closeable is closed: closable.close()
   *
   * @param closeable closeable to be added
   */
  fun addCloseable(closeable: AutoCloseable) {
    // Once the manager is closed, a new closeable is closed immediately instead of being stored.
    if (isClosed) {
      closeSafely(closeable)
      return
    }
    synchronized(lock) { closeables.add(closeable) }
  }

  /**
   * Adds keyed closeable to be managed. If the map
   * already contains some value for the key - the old value is closed
   *
   * @param key the key for that closeable
   * @param closeable the [AutoCloseable] to be added
   */
  fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
    if (isClosed) {
      closeSafely(closeable)
      return
    }
    // put returns the previous value for the key, and that value is closed; on a first add it is
    // null and nothing is closed.
    closeSafely(
      synchronized(lock) {
        keyedCloseables.put(
          key,
          closeable
        )
      }
    )
  }

  /**
   * Gets a managed keyed Closeable
   *
   * @param key the key to receive the value
   * @return the value or null if such key is absent in the map
   */
  fun <T : AutoCloseable> getCloseable(key: String): T? {
    synchronized(lock) {
      // This is an unchecked cast, so a wrong T fails with ClassCastException at the caller's use
      // site.
      return keyedCloseables.get(key) as T?
    }
  }

  /**
   * Close the Manager and all it's closeables.
   */
  fun close() {
    if (isClosed) {
      return
    }
    // The flag is set before closing, so later add calls close their argument right away.
    isClosed = true
    synchronized(lock) {
      // Keyed closeables close first, then unkeyed ones; a close that throws ends the loop,
      // leaving later entries open.
      for (autoCloseable: AutoCloseable? in keyedCloseables.values) {
        closeSafely(
          autoCloseable
        )
      }
      for (autoCloseable: AutoCloseable? in closeables) {
        closeSafely(
          autoCloseable
        )
      }
      closeables.clear()
    }
  }

  /**
   * A null argument is ignored; any Exception from close is rethrown wrapped in RuntimeException.
   */
  private fun closeSafely(autoCloseable: AutoCloseable?) {
    try {
      autoCloseable?.close()
    } catch (e: Exception) {
      throw RuntimeException(e)
    }
  }
}
