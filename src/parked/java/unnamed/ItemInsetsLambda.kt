/*
 * Composable body that draws a SettingsSpacer padded by the navigation bars, with optional
 * tracing, and skips the work when the change flags allow it.
 */
package unnamed

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal object ItemInsetsLambda {
    fun render(it: ListItemScope, composer: Composer, changed: Int) {
        // Runs unless (changed and 0x11) is exactly 0x10 while the composer is skipping; e.g.
        // changed 0x10 skips, changed 0x11 runs.
        if (changed and 0x11 != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    927834290,
                    changed,
                    -1,
                    "com.veldevia.dbx.android.activities.futureorders.futureorderslist.ComposableSingletons\$FutureOrderListScreenKt.lambda-2.<anonymous> (FutureOrderListScreen.kt:349)"
                )
            }
            SettingsSpacer(
                Modifier.navigationBarsPadding(),
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the group's previous output.
            composer.skipToGroupEnd()
        }
    }
}
