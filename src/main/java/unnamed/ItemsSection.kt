package unnamed

import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState

/** A built list section: its rows and the app bar's text action that goes with them. */
class ItemsSection(val items: List<ListItem>, val customAction: TextActionState)
