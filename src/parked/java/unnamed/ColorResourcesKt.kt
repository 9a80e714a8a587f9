/*
 * Resolves a color resource during composition from the current resources and the theme of the
 * composed context, and returns the color packed in a Long.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

public fun colorResource(id: Int, composer: Composer, changed: Int): Long {
  // Trace start and trace end are both guarded by isTraceInProgress, so no trace events are
  // emitted when tracing is off.
  if (isTraceInProgress()) {
    traceEventStart(-1777644873, changed, -1, "androidx.compose.ui.res.colorResource (ColorResources.android.kt:33)")
  }

  val context: Context = composer.consume(AndroidCompositionLocals_androidKt.g())
  val color: Long = oS.b(Qe2.d(currentResources(composer, 0), id, context.theme))
  if (isTraceInProgress()) {
    traceEventEnd()
  }

  return color
}
