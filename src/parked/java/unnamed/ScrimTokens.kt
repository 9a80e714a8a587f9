/*
 * Exposes the Material 3 scrim color-scheme key token as one named property.
 */
package unnamed

import androidx.compose.material3.tokens.ColorSchemeKeyTokens

internal object ScrimTokens {
    val scrimToken = ColorSchemeKeyTokens.Scrim
}
