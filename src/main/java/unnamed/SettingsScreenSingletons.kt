/*
 * Keeps composable lambdas as single shared instances: lambda1 and lambda2 are identical lazy-list
 * items drawing a SettingsSpacer padded by the navigation bar plus 24 dp at the bottom, and
 * lambda3 renders SettingsScreen with a newly made SettingsState.
 */
package unnamed

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.activities.settings.SettingsScreen

object SettingsScreenSingletons {

    val lambda1: @Composable LazyItemScope.() -> Unit = {
        SettingsSpacer(Modifier.navigationBarsPadding().padding(bottom = 24.dp))
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        SettingsSpacer(Modifier.navigationBarsPadding().padding(bottom = 24.dp))
    }

    val lambda3: @Composable () -> Unit = {
        SettingsScreen(SettingsState())
    }
}
