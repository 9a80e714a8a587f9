/*
 * Draws a compact country picker: a 72 by 40 dp rounded surface holding the current country's
 * flag, an 8 dp gap and a down chevron. The state is read on every composition, so a new country
 * value redraws the flag. Tapping passes the current country's code to the state's click lambda.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.clickableWithLabel

@Composable
internal fun CountrySwitcherContent(
    countrySwitcherState: CountrySwitcherState
) {
    ContentHost {
        Row(
            modifier = Modifier
                .size(72.dp, 40.dp)
                .clickableWithLabel(
                    onClick = { countrySwitcherState.onClick.value(countrySwitcherState.country.value.code) }
                )
                .clip(CornerShapes.ofSize(8.dp))
                .background(color = AppTheme.colors.surface, shape = CornerShapes.ofSize(8.dp))
                .padding(8.dp)
        ) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = countrySwitcherState.country.value.resource),
                contentDescription = "flag",
                contentScale = ContentScale.Fit
            )
            Spacer(
                modifier = Modifier
                    .width(8.dp)
            )
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.chevron_down),
                contentDescription = "arrow",
                contentScale = ContentScale.Fit
            )
        }
    }
}
