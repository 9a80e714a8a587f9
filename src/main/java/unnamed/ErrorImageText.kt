/*
 * Renders a centred error block: an optional image above a title and a message. Every text is
 * resolved from the state's NativeText values through the current Android context.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.utils.NativeTextUtils

@Composable
fun ErrorImageText(modifier: Modifier = Modifier, state: ErrorImageState) {
    // Read once here so that NativeTextUtils.asString can resolve each of the three texts below.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Copied to a local so the null check and painterResource see the same value. When it is
        // null, no image is drawn and the title becomes the first child.
        val image = state.image.value
        if (image != null) {
            Image(
                painter = painterResource(image),
                contentDescription = NativeTextUtils.asString(state.imageDescription.value, context)
            )
        }
        // Title and message share colour, centring and 12 dp top spacing, and differ only in their
        // typography style.
        Text(
            text = NativeTextUtils.asString(state.title.value, context),
            modifier = Modifier.padding(top = 12.dp),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
        Text(
            text = NativeTextUtils.asString(state.message.value, context),
            modifier = Modifier.padding(top = 12.dp),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
    }
}
