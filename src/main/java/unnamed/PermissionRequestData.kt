/*
 * Pairs a permission string with the integer request code used when asking for it.
 */
package unnamed

data class PermissionRequestData(
    val requestCode: Int,
    val permission: String
)
