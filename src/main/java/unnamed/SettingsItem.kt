/*
 * Describes a settings row with a title, an optional value and a click action.
 */
package unnamed

interface SettingsItem {
    val title: String
    val value: String?
    val onClick: () -> Unit
}
