/*
 * Composable body that renders FutureOrderListScreen with the state from screenEmptyStateMock,
 * inside optional tracing; FutureOrderListComposables wraps it as SectionLambda2 under the same
 * key, 919616819.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderListScreen
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.screenEmptyStateMock

internal object SectionLambda4 {
    fun render(composer: Composer, changed: Int) {
        // The body runs unless (changed and 0x3) equals 0x2 while the composer is skipping; e.g.
        // changed 0x1 renders, changed 0x2 skips.
        if (changed and 0x3 != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    919616819,
                    changed,
                    -1,
                    "com.veldevia.dbx.android.activities.futureorders.futureorderslist.ComposableSingletons\$FutureOrderListScreenKt.lambda-4.<anonymous> (FutureOrderListScreen.kt:628)"
                )
            }
            FutureOrderListScreen(
                screenEmptyStateMock(composer, 0),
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
