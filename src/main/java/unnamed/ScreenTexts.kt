/*
 * Immutable title and subtitle pair, compared and copied by value.
 */
package unnamed

data class ScreenTexts(val title: String, val subTitle: String)
