package unnamed

import com.veldevia.dbx_lib.composeables.RoutePoint
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.NavigationPoint
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState
import com.veldevia.gettdesign.util.GettTextStyleAsState

/** One stop of a ride's route as the ride screens show it: its place on the route, title and subtitle. */
data class RideStop(
    val point: RoutePoint,
    val title: NativeText,
    val subtitleText: NativeText? = null,
) {
    /**
     * A stop as the offer screen builds it, by its navigation point; how its texts are drawn
     * (colours, fonts, lines, margin, visibility) is left to the ride details view.
     */
    constructor(
        navPoint: NavigationPoint,
        titleTextState: NativeText,
        addressTextState: NativeText? = null,
        showTitle: Boolean = true,
        titleColorState: GettColorAsState = GettColorAsState.TextPrimary,
        titleFontState: GettTextStyleAsState = GettTextStyleAsState.TitlePrimary,
        addressFontState: GettTextStyleAsState = GettTextStyleAsState.TitleSecondary,
        titleMaxLines: Int = 1,
        marginBottom: Dp = 0.dp,
        isVisible: Boolean = true,
    ) : this(
        when (navPoint) {
            is NavigationPoint.PickupPoint -> RoutePoint.PickupPoint()
            is NavigationPoint.DestinationPoint -> RoutePoint.DestinationPoint()
            is NavigationPoint.NumberedStopPoint -> RoutePoint.NumberedStopPoint(navPoint.index)
            is NavigationPoint.StopPointOverview -> RoutePoint.NumberedStopPoint(navPoint.index)
        },
        if (isVisible) titleTextState else NativeText.empty,
        if (isVisible) addressTextState else null,
    )
}
