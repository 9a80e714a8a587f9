package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** The label of a history card's button that places the same order again. */
object OrderAgainButtonContent {
    @Composable
    fun content() {
        Text("Order again")
    }
}
