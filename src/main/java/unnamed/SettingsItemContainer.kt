package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.veldevia.dbx_lib.composeables.ListItemLocation

/** A settings row's card: the list's [ListItem] container under the name the settings list calls. */
@Composable
fun SettingsItemContainer(
    itemLocation: ListItemLocation,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) = ListItem(modifier = modifier, itemLocation = itemLocation, onClick = onClick, content = content)
