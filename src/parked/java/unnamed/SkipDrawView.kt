package unnamed

import android.content.Context
import android.graphics.Canvas

/**
 * A DrawingView whose dispatchDraw draws nothing and never calls super.
 */
internal class SkipDrawView(context: Context) : DrawingView(context) {
  override fun dispatchDraw(canvas: Canvas) {
    // Intentionally left blank
  }
}
