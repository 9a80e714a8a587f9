/*
 * Composable body that shows the dialog content for a DialogType and a sheet state, first working
 * out which of its two parameters changed so that recomposition can be skipped.
 */
package unnamed

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.showDialogContent
import com.veldevia.dbx_lib.composeables.oldcomposestate.DialogType

internal object ModalSheetLambda {
    fun render(
        type: DialogType,
        modalState: ModalBottomSheetState,
        composer: Composer,
        changed: Int
    ) {
        // Mark which parameters changed so the body can be skipped when nothing did
        var dirty = changed
        // Only when the caller left the type bits (0x6) blank is the composer asked: 0x4 marks
        // changed, 0x2 unchanged.
        if ((changed and 0x6) == 0) dirty = dirty or (if (composer.changed(type)) 0x4 else 0x2)
        if ((changed and 0x30) == 0) {
            // Bit 0x40 chooses changedInstance over changed; the answer sets 0x20 (changed) or
            // 0x10 (unchanged).
            val modalStateChanged =
                if ((changed and 0x40) == 0) composer.changed(modalState) else composer.changedInstance(modalState)
            dirty = dirty or (if (modalStateChanged) 0x20 else 0x10)
        }
        // Skips only if dirty masked with 0x93 is exactly 0x92 while the composer is skipping; a
        // type the composer marked changed (0x4, no 0x2) always runs.
        if (dirty and 0x93 != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1038008927,
                    dirty,
                    -1,
                    "com.veldevia.dbx.android.activities.futureorders.futureorderslist.ComposableSingletons\$FutureOrderListScreenKt.lambda-1.<anonymous> (FutureOrderListScreen.kt:160)"
                )
            }
            // Forwards dirty's type bits (0xE) and modalState bits (0x70), joined with
            // ModalBottomSheetState's stability value shifted left by 3.
            showDialogContent(
                type,
                modalState,
                composer,
                (dirty and 0x70) or (ModalBottomSheetState.`$stable` shl 3) or (dirty and 0xE)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
