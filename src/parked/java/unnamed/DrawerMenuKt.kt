/*
 * Renders the navigation drawer with Compose as a fixed-width, full-height lazy column inside the
 * drawer theme. The column holds a header, a grid of main items, a list of secondary items and a
 * bottom spacer. setDrawerContent attaches it to a ComposeView, and defaultState supplies the
 * stock header and menus.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.R

@Composable
private fun DrawerMenu(state: DrawerMenuState) {
  DrawerThemeProvider {
    LazyColumn(
      modifier = Modifier
        .fillMaxHeight()
        .width(dimensionResource(id = R.dimen.navigation_drawer_width))
        .background(AppTheme.colors.background),
      contentPadding = WindowInsets.systemBars.asPaddingValues()
    ) {
      item {
        DrawerMenuHeader(state.header)
      }

      // The whole grid sits in a single lazy item, so it is composed as one block rather than row
      // by row.
      item {
        gridItems(state.gridItems)
      }

      item {
        listItems(state.listItems)
      }

      item {
        // Leaves 32 dp of empty space after the last list entry.
        Box(modifier = Modifier.height(32.dp))
      }
    }
  }
}

public fun setDrawerContent(composeView: ComposeView, state: DrawerMenuState) {
  composeView.setContent {
    DrawerMenu(state)
  }
}

/**
 * As a top-level value it is created once, when the file's class first loads.
 */
val defaultState = DrawerMenuState(
  header = defaultDrawerHeader,
  gridItems = mainMenuItems,
  listItems = secondaryMenuItems
)
