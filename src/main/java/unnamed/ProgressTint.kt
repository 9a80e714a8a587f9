package unnamed

import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.core.content.ContextCompat

/** Colours the progress indicator with the colour resource [colorRes]. */
fun ProgressBar.tintProgress(colorRes: Int) {
    indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}
