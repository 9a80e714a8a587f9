/*
 * Returns the activity window's current bounds from WindowManager's window metrics.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.WindowManager

internal object WindowMetricsProvider : WindowBoundsProvider {

    override fun getWindowBounds(activity: Activity): Rect {
        val windowManager = activity.getSystemService(WindowManager::class.java)
        // currentWindowMetrics needs API 30, and its bounds include the system bar areas.
        return windowManager.currentWindowMetrics.bounds
    }
}
