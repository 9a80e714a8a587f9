package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import java.util.Locale

/**
 * Returns the [Locale] for the current composition.
 */
@Composable
@ReadOnlyComposable
internal fun defaultLocale(): Locale {
    // Callers get whatever AppLocale supplies for this composition, and nothing is cached here.
    return AppLocale.current
}
