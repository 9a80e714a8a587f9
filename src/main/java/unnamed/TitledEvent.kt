/*
 * Card content whose title is passed unchanged to CardContent.
 */
package unnamed

class TitledEvent(val title: String) : CardContent(title) {
}
