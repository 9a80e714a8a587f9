/*
 * Holds text, an icon resource Int and an optional stopPointNumber, which is null by default.
 */
package unnamed

class StopInfoItem(
        val text: String,
        val iconRes: Int,
        val stopPointNumber: String? = null
)
