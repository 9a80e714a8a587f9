package unnamed

import com.veldevia.dbx_lib.composeables.IconState
import com.veldevia.dbx_lib.composeables.MarkerIcon
import com.veldevia.dbx_lib.composeables.toNativeTextSimple

/** The offer's name for a map marker: the one MapState shows (built from a key, position, MarkerIcon and anchor). */
typealias MarkerState = MapMarkerState

/** The marker's icon as the map view draws it: a drawable, with its text on it when it has one. */
fun MarkerIcon.toIconState(key: String): IconState = when (this) {
    is MarkerIcon.Drawable ->
        if (text.isEmpty()) IconState.ResourceState(resId, key, size)
        else IconState.ImageTextState(resId, text = text.toNativeTextSimple(), iconAccessibility = key, size = size)
}
