package unnamed

import androidx.compose.ui.text.a

// Queries the whole text, from 0 to its length.
fun a.isFullRangeSpan(): Boolean {
    // For empty text the queried range is 0 to 0.
    return n(0, length)
}
