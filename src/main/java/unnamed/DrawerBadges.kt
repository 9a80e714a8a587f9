package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.veldevia.gettdesign.R

/** The badges the redesigned drawer's items start with (DrawerMenuItems). */
object DrawerBadges {
    /** A count badge, shown once a count is set or the mark is checked. */
    fun countBadge(): HeaderField.BadgeCount = HeaderField.BadgeCount()

    /** A notification dot: a header value with no text, shown once a count is set. */
    fun dotBadge(): HeaderField.HeaderFieldValue = HeaderField.HeaderFieldValue()
}

/**
 * Draws a drawer badge while it is visible: a check mark when checked, a dot for a header value
 * without text, otherwise the count (or the header value's text) in a pill.
 */
@Composable
fun HeaderField.BadgeCount.Badge() {
    if (!isVisible.value) return
    val dot = this is HeaderField.HeaderFieldValue && value.value.isEmpty()
    when {
        checked.value -> Image(
            painter = painterResource(R.drawable.ic_operation_check_box_checked),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.accent),
        )
        dot -> Box(Modifier.size(8.dp).background(AppTheme.colors.error(), CircleShape))
        else -> Box(
            Modifier.sizeIn(minWidth = 20.dp, minHeight = 20.dp).background(AppTheme.colors.error(), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (this@Badge is HeaderField.HeaderFieldValue) value.value else count.value.toString(),
                modifier = Modifier.padding(horizontal = 6.dp),
                color = AppTheme.colors.white,
                style = AppTheme.typography.labelS,
            )
        }
    }
}
