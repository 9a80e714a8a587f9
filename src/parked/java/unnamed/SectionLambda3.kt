/*
 * Composable body that renders FutureOrderListScreen with the state from screenStateMock, inside
 * optional tracing; FutureOrderListComposables wraps it as SectionLambda1 under the same key,
 * 1518786194.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderListScreen
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.screenStateMock

internal object SectionLambda3 {
    fun render(composer: Composer, changed: Int) {
        // Runs unless the low two bits of changed are exactly 0x2 while the composer is skipping;
        // e.g. changed 0 always renders, changed 0x2 skips.
        if (changed and 0x3 != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1518786194,
                    changed,
                    -1,
                    "com.veldevia.dbx.android.activities.futureorders.futureorderslist.ComposableSingletons\$FutureOrderListScreenKt.lambda-3.<anonymous> (FutureOrderListScreen.kt:618)"
                )
            }
            FutureOrderListScreen(
                screenStateMock(composer, 0),
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
