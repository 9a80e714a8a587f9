/*
 * Holds the app's fixed text styles, each built once per AppTypography instance. Several names
 * share one style object: labelSmall is labelS, body and body1 are bodyLarge, and hintStyle
 * returns bodyMedium. So changing the source style changes every alias with it.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The text styles of the design system, read through [AppTheme.typography]. */
class AppTypography {
    val titleLarge = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val bodyLarge = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
    val title = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
    val bodySmall = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val bodyMedium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
    fun hintStyle() = bodyMedium
    val labelS = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
    /**
     * Same object as labelS, not a copy.
     */
    val labelSmall = labelS
    val labelMedium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val caption = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    val h4 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    val s = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal)
    val chipLabel = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
    val chipLabelSelected = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    /**
     * body and body1 both point at bodyLarge, so all three stay identical.
     */
    val body = bodyLarge
    val body1 = bodyLarge
    val header3 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val button = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    /**
     * Same size and weight as button, but a separate style object.
     */
    val displayC = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val header1 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
}
