/*
 * Holds composable lambdas for a drawables search screen: hint-styled search text, a tinted
 * magnifying-glass icon and the DrawablesContent body. Colors and text style are read from
 * AppTheme.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.veldevia.gettdesign.R
import com.veldevia.gettdesign.demoscreen.DrawablesContent

object SearchContent {

  val searchTextContent: @Composable () -> Unit =
    {
      Text(
        text = "Search Drawables",
        color = AppTheme.colors().hintText(),
        style = AppTheme.typography().hintStyle(),
      )
    }

  /**
   * The tint is read from AppTheme when composed, so the icon color follows the active theme's
   * icon tint.
   */
  val searchIconContent: @Composable () -> Unit =
    {
      Image(
        painter = painterResource(id = R.drawable.ic_object_magnifying_glass),
        contentDescription = "Search",
        colorFilter = ColorFilter.tint(AppTheme.colors().iconTint()),
      )
    }

  /**
   * Wrapped in a lambda so it can be passed wherever a composable slot is expected.
   */
  val drawablesContent: @Composable () -> Unit =
    {
      DrawablesContent()
    }
}
