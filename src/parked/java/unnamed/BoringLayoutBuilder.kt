/*
 * Builds and measures BoringLayout through API 33 or legacy helpers chosen by the running SDK
 * level. Metrics from boringMetrics are what createBoringLayout expects, and the fallback line
 * spacing flag only has an effect on SDK 33 and above.
 */
package unnamed

import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

internal object BoringLayoutBuilder {
    fun createBoringLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        metrics: BoringLayout.Metrics,
        alignment: Layout.Alignment,
        includePadding: Boolean,
        useFallbackLineSpacing: Boolean,
        ellipsize: TextUtils.TruncateAt?,
        ellipsizedWidth: Int
    ): BoringLayout {
        // Both widths are checked before either helper runs, so a negative width or ellipsized
        // width goes to preconditionFailed.
        if (width < 0) {
            preconditionFailed("negative width")
        }
        if (ellipsizedWidth < 0) {
            preconditionFailed("negative ellipsized width")
        }
        return if (Build.VERSION.SDK_INT >= 33) {
            BoringLayoutApi33.create(
                text, paint, width, alignment, 1.0f,
                0.0f, metrics, includePadding,
                useFallbackLineSpacing, ellipsize, ellipsizedWidth
            )
        } else {
            // The legacy helper takes no fallback spacing argument, so useFallbackLineSpacing is
            // dropped below SDK 33.
            BoringLayoutLegacy.create(
                text, paint, width, alignment,
                1.0f, 0.0f, metrics,
                includePadding, ellipsize, ellipsizedWidth
            )
        }
    }

    fun usesFallbackLineSpacing(layout: BoringLayout): Boolean {
        return if (Build.VERSION.SDK_INT >= 33) {
            BoringLayoutApi33.usesFallbackLineSpacing(layout)
        } else {
            // Below SDK 33 this reports false, which matches the flag being dropped in
            // createBoringLayout.
            false
        }
    }

    fun boringMetrics(
        text: CharSequence,
        paint: TextPaint,
        textDir: TextDirectionHeuristic
    ): BoringLayout.Metrics? {
        // A null result from either helper is passed straight through to the caller.
        return if (Build.VERSION.SDK_INT >= 33) {
            BoringLayoutApi33.metrics(text, paint, textDir)
        } else {
            BoringLayoutLegacy.metrics(text, paint, textDir)
        }
    }
}
