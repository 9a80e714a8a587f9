/*
 * Persists two sets of permission names, always-denied and skipped, in one private
 * SharedPreferences file. Each setter reads the current set, copies it into a mutable set, adds
 * the name and writes the whole set back with apply(). The write is therefore asynchronous, and
 * the last write of a set wins. Adding a name that is already stored leaves the set unchanged. A
 * missing key reads as an empty set.
 */
package unnamed

import android.content.Context

class PermissionStore(private val context: Context) : PermissionStateStorage {
    private var sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE_PERMISSIONS, Context.MODE_PRIVATE)

    override fun isPermissionAlwaysDenied(permission: String): Boolean {
        return permission in getAlwaysDeniedPermissions()
    }

    override fun setPermissionSkipped(permission: String) {
        // The copy is needed because SharedPreferences forbids modifying the set returned by
        // getStringSet. Changing that set in place could leave the stored value unchanged.
        val skipped = getSkippedPermissions().toMutableSet()
        skipped.add(permission)
        saveSkippedPermissions(skipped)
    }

    override fun clearAlwaysDeniedPermissions() {
        // Writes an empty set rather than removing the key, so later reads return empty. The
        // skipped set has no matching clear method.
        saveAlwaysDeniedPermissions(emptySet())
    }

    override fun isPermissionSkipped(permission: String): Boolean {
        return permission in getSkippedPermissions()
    }

    override fun setPermissionAlwaysDenied(permission: String) {
        val alwaysDenied = getAlwaysDeniedPermissions().toMutableSet()
        alwaysDenied.add(permission)
        saveAlwaysDeniedPermissions(alwaysDenied)
    }

    fun saveAlwaysDeniedPermissions(deniedPermissions: Set<String>) {
        val sharedPrefsEditor = sharedPreferences.edit()
        sharedPrefsEditor.putStringSet(SHARED_PREFS_KEY_PERMISSION_ALWAYS_DENIED, deniedPermissions).apply()
    }

    fun saveSkippedPermissions(deniedPermissions: Set<String>) {
        val sharedPrefsEditor = sharedPreferences.edit()
        sharedPrefsEditor.putStringSet(SHARED_PREFS_KEY_PERMISSION_SKIPPED, deniedPermissions).apply()
    }

    fun getAlwaysDeniedPermissions(): Set<String> {
        // The elvis fallback covers a null from getStringSet even though a non-null default is
        // passed.
        return sharedPreferences.getStringSet(SHARED_PREFS_KEY_PERMISSION_ALWAYS_DENIED, emptySet()) ?: emptySet()
    }

    fun getSkippedPermissions(): Set<String> {
        return sharedPreferences.getStringSet(SHARED_PREFS_KEY_PERMISSION_SKIPPED, emptySet()) ?: emptySet()
    }

    companion object {
        private const val SHARED_PREFS_FILE_PERMISSIONS = "SHARED_PREFS_FILE_PERMISSIONS"
        private const val SHARED_PREFS_KEY_PERMISSION_ALWAYS_DENIED = "SHARED_PREFS_KEY_PERMISSION_ALWAYS_DENIED"
        private const val SHARED_PREFS_KEY_PERMISSION_SKIPPED = "SHARED_PREFS_KEY_PERMISSION_SKIPPED"
    }
}
