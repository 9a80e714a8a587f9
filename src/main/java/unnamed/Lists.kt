/*
 * Compose building blocks for grouped settings lists. Each row's position in its group (FIRST,
 * MIDDLE, LAST or SINGLE_ITEM) chooses its corner rounding, its outer padding and whether a
 * divider follows it, so consecutive rows read as one rounded card. Headers take their padding and
 * text style from whether they are TOP or BOTTOM.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.veldevia.dbx_lib.composeables.HeaderItemLocation
import com.veldevia.dbx_lib.composeables.ListItemLocation
import com.veldevia.dbx_lib.utils.resolve

@Composable
fun AddDivider() {
    // Inset 24dp from the start so the line stops short of the row's leading edge; ListItem draws
    // it only under rows that have another row after them.
    Divider(
        modifier = Modifier.padding(
            start = 24.dp
        ),
        thickness = 1.dp,
        color = AppTheme.colors.outline
    )
}

@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    itemLocation: ListItemLocation,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val itemShape = getItemShape(itemLocation)
    val padding = getItemPadding(itemLocation)

    // Modifier order matters: padding comes before clip and background, so the gap stays
    // transparent outside the rounded card and the click ripple is clipped to the shape. clickable
    // is disabled when onClick is null.
    Column(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(padding.start, padding.top, padding.end, padding.bottom)
            .clip(itemShape)
            .background(AppTheme.colors.surface)
            .clickable(onClick != null) { onClick?.invoke() },
        verticalArrangement = Arrangement.Top,
    ) {

        content()

        // LAST and SINGLE_ITEM end the group, so only rows with a following row get a divider.
        if (itemLocation == ListItemLocation.FIRST || itemLocation == ListItemLocation.MIDDLE) {
            AddDivider()
        }
    }
}

@Composable
fun SettingHeader(item: ListItemModel.Header) {
    val padding = getHeaderPadding(item.headerLocation)
    val style = getHeaderStyle(item.headerLocation)

    Text(
        text = item.title.value.resolve(LocalContext.current),
        style = style,
        color = AppTheme.colors.primaryPress,
        modifier = Modifier.padding(
            start = padding.start,
            top = padding.top,
            bottom = padding.bottom,
            end = padding.end
        )
    )
}

/**
 * Only TOP headers get the 28dp top gap that separates groups; BOTTOM headers sit tighter, with a
 * 10dp top and a 4dp bottom gap.
 */
private fun getHeaderPadding(headerLocation: HeaderItemLocation) =
    when (headerLocation) {
        HeaderItemLocation.TOP ->
            Padding(
                top = 28.dp,
                start = 20.dp,
                end = 16.dp
            )

        HeaderItemLocation.BOTTOM ->
            Padding(
                top = 10.dp,
                bottom = 4.dp,
                start = 20.dp,
                end = 16.dp
            )
    }

@Composable
private fun getHeaderStyle(location: HeaderItemLocation): TextStyle {
    return when (location) {
        HeaderItemLocation.TOP -> AppTheme.typography.h4
        HeaderItemLocation.BOTTOM -> AppTheme.typography.s
    }
}

/**
 * Only a row that opens a group (FIRST or SINGLE_ITEM) gets a 10dp top gap; later rows meet the
 * previous one directly so the group looks continuous.
 */
fun getItemPadding(itemLocation: ListItemLocation) =
    when (itemLocation) {
        ListItemLocation.FIRST, ListItemLocation.SINGLE_ITEM ->
            Padding(top = 10.dp, start = 20.dp, end = 20.dp)

        ListItemLocation.MIDDLE, ListItemLocation.LAST ->
            Padding(start = 20.dp, end = 20.dp)
    }

fun getItemShape(itemLocation: ListItemLocation) =
    when (itemLocation) {
        ListItemLocation.FIRST -> RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
        ListItemLocation.MIDDLE -> RoundedCornerShape(0.dp)
        ListItemLocation.LAST -> RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)
        ListItemLocation.SINGLE_ITEM -> RoundedCornerShape(10.dp)
    }
