package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Empty space whose size the modifier gives. */
@Composable
fun SettingsSpacer(modifier: Modifier = Modifier) {
    Spacer(modifier = modifier)
}
