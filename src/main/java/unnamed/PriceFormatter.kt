package unnamed

import java.util.Locale

/**
 * A price with its currency symbol and a given number of decimal places, e.g. "₪12.50".
 */
object PriceFormatter {
    @JvmStatic
    fun format(currency: String, price: Double, decimalPlaces: Int): String =
        currency + String.format(Locale.getDefault(), "%.${decimalPlaces}f", price)
}
