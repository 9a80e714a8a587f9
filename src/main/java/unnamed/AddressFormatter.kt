package unnamed

import android.location.Address

/** An Address as one line of text: its address lines joined with ", " (empty for a blank address). */
object AddressFormatter {
    fun format(address: Address): String =
        (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }.joinToString(", ")
}

fun formatAddress(address: Address): String = AddressFormatter.format(address)
