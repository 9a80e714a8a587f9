/*
 * Renders a ride offer screen in Jetpack Compose: an optional map on top, a sheet with a header,
 * ride details and an optional note, then a call-to-action area, with a close button and a radar
 * animation drawn over it all. OfferScreen reads every part from the observable values of
 * OfferScreenState and hands sub-states to OfferDataHeader, OfferCta and the private NoteBox.
 * Because each `.value` is read during composition, a change to one of those states recomposes the
 * part that reads it. The two top-level values hold sample RideState and RadarStatus data, and
 * nothing in this file reads them.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.RideDetailsContent
import com.veldevia.dbx.android.activities.offer.RadarRevealAnimation
import com.veldevia.dbx_lib.composeables.CtaButton
import com.veldevia.dbx_lib.composeables.RideState
import com.veldevia.dbx_lib.composeables.RoutePoint
import com.veldevia.dbx_lib.composeables.elevatedShadow
import com.veldevia.dbx_lib.composeables.safeClickable
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityScaffold
import com.veldevia.dbx_lib.composeables.map.MapView
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.asString
import com.veldevia.gettdesign.R
import com.veldevia.gettdesign.util.GettColorAsState

/**
 * Sample ride data with a pickup, a destination and one numbered stop point whose single text
 * summarizes the stops. Its layout config sets horizontal padding to 16.dp and turns off the view
 * flagged by isBookwRidesViewVisible.
 */
val previewState = RideState.Data(
    RideStop(RoutePoint.PickupPoint(), "London".toNativeTextSimple(), "10 Sample Street".toNativeTextSimple()),
    RideStop(RoutePoint.DestinationPoint(), "London".toNativeTextSimple(), "20 Example Avenue".toNativeTextSimple()),
    listOf(
        RideStop(
            RoutePoint.NumberedStopPoint(0),
            "2 Stops".toNativeTextSimple()
        )
    ),
    properties = OfferLayoutConfig(isBookwRidesViewVisible = false, horizontalPadding = 16.dp)
)

/**
 * Sample "shown" radar status; each field is wrapped in mutableStateOf, and the empty trailing
 * lambda fills the last parameter of RadarStatusData.
 */
val previewRadarStatus = RadarStatus.Show(
    RadarStatusData(
        label = mutableStateOf("Job is yours!".toNativeTextSimple()),
        icon = mutableStateOf(R.drawable.ic_operation_valid),
        color = mutableStateOf(GettColorAsState.ButtonPositiveMain),
    ){}
)

/**
 * Draws one row with a tinted 20.dp chat-bubble icon, a 16.dp gap and the note text, which is cut
 * to two lines with an ellipsis. OfferScreen calls it only when the note is non-empty.
 */
@Composable
private fun NoteBox(
    text: NativeText,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_object_chat_bubble),
            contentDescription = "Note",
            modifier = Modifier
                .size(20.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.iconPrimary),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = text.asString(),
            modifier = Modifier.wrapContentHeight(),
            color = AppTheme.colors.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.bodyMedium,
        )
    }
}

/**
 * Draws the call-to-action area. The padding comes before the background, so the rounded secondary
 * background is inset 24.dp on each side and 16.dp top and bottom. The button is always drawn from
 * `state.ctaButton.value`.
 */
@Composable
fun OfferCta(
    state: OfferCtaState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp)
            .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(18.dp)),
    ) {

        // An empty info string skips the Text completely, so its 12.dp vertical padding goes away
        // as well and the button sits at the top of the rounded area.
        state.infoText.value.asString().takeIf { it.length > 0 }?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 12.dp),
                color = AppTheme.colors.textTertiary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodySmall,
            )
        }

        CtaButton(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            buttonData = state.ctaButton.value
        )
    }
}

/**
 * Draws a row holding the title, or a loading spinner, followed by up to two colored labels, then
 * an optional subtitle below the row in the same large style.
 */
@Composable
fun OfferDataHeader(
    state: OfferDataHeaderState,
) {
    Column(
        modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 32.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
    ) {

        Row(
            modifier = Modifier,
        ) {
            val titleText = state.title.value
                .asString()

            // An empty title stands for data that has not arrived yet. A 24.dp spinner and a 25.dp
            // spacer take its place, roughly holding the width of a title.
            titleText.takeIf { it.isNotEmpty() }
                ?.let {
                    Text(
                        text = it,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.titleLarge
                    )
                }
                ?: kotlin.run {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp, 24.dp)
                            .align(Alignment.CenterVertically),
                        color = AppTheme.colors.textPrimary,
                        strokeWidth = 2.dp
                    )

                    Spacer(modifier = Modifier.width(25.dp))
                }

            Spacer(modifier = Modifier.width(6.dp))

            // Only the first and the last label are ever drawn. With three labels, the first and
            // third show and the second is skipped. With two, both show.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                val labelsCount = state.labels.value.size
                // With exactly one label, this weighted spacer takes all the free width and pushes
                // the label to the end of the row.
                if (labelsCount == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
                if (labelsCount > 0) {
                    state.labels.value.first().let {
                        val text = it.text.asString()
                        // A long first label shrinks instead of pushing the second one out
                        val labelModifier = if (labelsCount > 1) {
                            // Weighted children are measured after unweighted ones, so the last
                            // label gets its full width first. With `fill = false`, a first label
                            // over 15 characters takes at most what is left and ellipsizes instead
                            // of growing past it.
                            if (text.length > 15) {
                                Modifier
                                    .background(colorOf(it.color), RoundedCornerShape(6.dp))
                                    .padding(6.dp)
                                    .weight(1f, fill = false)
                            } else {
                                // A first label of 15 characters or fewer gets a weighted spacer
                                // emitted just before it. The spacer pushes both labels to the end
                                // of the row.
                                Spacer(modifier = Modifier.weight(1f))
                                Modifier
                                    .background(colorOf(it.color), RoundedCornerShape(6.dp))
                                    .padding(6.dp)
                            }
                        } else {
                            // Single-label case: the spacer emitted above already right-aligns
                            // this label, so it only needs its background and padding.
                            Modifier
                                .background(colorOf(it.color), RoundedCornerShape(6.dp))
                                .padding(6.dp)
                        }
                        Text(
                            text = text,
                            modifier = labelModifier,
                            color = AppTheme.colors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTheme.typography.labelSmall,
                        )
                    }
                }

                if (labelsCount > 1) {

                    // The last label has no weight, so it is measured at its natural single-line
                    // width ahead of the first label.
                    state.labels.value.last().let {
                        Text(
                            text = it.text.asString(),
                            modifier = Modifier
                                .background(colorOf(it.color), RoundedCornerShape(6.dp))
                                .padding(6.dp),
                            color = AppTheme.colors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTheme.typography.labelSmall,
                        )
                    }
                }
            }
        }

        // The subtitle is shown only when non-empty. Unlike the title, an empty subtitle shows no
        // spinner.
        state.subtitle.value
            .asString()
            .takeIf { it.isNotEmpty() }
            ?.let {
            Text(
                text = it,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleLarge
            )
        }
    }
}

/**
 * Builds the whole offer layout inside ComposeActivityScaffold and ignores the three lambda
 * parameters. Children of the outer Box draw in order: the content column, then the close button,
 * then the radar animation. Later children therefore cover earlier ones.
 */
@Composable
fun OfferScreen(screenState: OfferScreenState) {
    val state = screenState
    ComposeActivityScaffold(state) { _, _, _ ->
        Box(
            modifier = Modifier.background(AppTheme.colors.backgroundOverlay)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.backgroundPrimary)
            ) {

                // The map appears only for MapStateData. Its `weight(1f)` makes it fill whatever
                // height the sheet and the CTA leave. Without a map, the sheet starts at the top
                // of the column. The same `.value` is read again for the cast within one
                // composition.
                if(state.mapState.value is OfferMapState.MapStateData) {
                    MapView(
                        modifier = Modifier.weight(1f),
                        mapViewState = (state.mapState.value as OfferMapState.MapStateData).data
                    )
                }

                // The -8.dp offset lifts the sheet so that its rounded top corners overlap the
                // map's bottom edge. An offset moves only the drawing, so the 8.dp it leaves below
                // shows the column's backgroundPrimary.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .offset(y = (-8).dp)
                ) {
                    // The header sits on this iconPrimary band. The inner column then draws its
                    // own rounded backgroundPrimary top over the band, so only the header area
                    // shows the band color.
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .background(AppTheme.colors.iconPrimary, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    ) {
                        OfferDataHeader(state.headerState)

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .background(AppTheme.colors.backgroundPrimary, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                                .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                        ) {
                            RideDetailsContent(state.rideDetails)


                            // The divider and the note row appear only for a non-empty note.
                            // NoteBox receives the NativeText itself, not the string converted
                            // here.
                            state.note.value
                                .asString()
                                .takeIf {
                                    it.isNotEmpty()
                                }?.let {
                                    Divider()
                                    NoteBox(state.note.value)
                                }

                        }
                    }
                }
                
                // The CTA sits outside the offset sheet, as the last child of the column, so it
                // stays at the bottom below the sheet.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .background(AppTheme.colors.backgroundPrimary)
                        ) {
                    OfferCta(state.ctaState)
                }
            }

            if (state.isCloseVisible.value) {
                // Modifier order shapes the button. The outer padding places it, size fixes a
                // 66.dp circle, and the shadow, background and clip draw the circle. The click
                // area covers the whole circle, and the final 16.dp padding shrinks only the drawn
                // icon, to 34.dp.
                Image(
                    painter = painterResource(R.drawable.ic_operation_invalid),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 16.dp)
                        .size(66.dp)
                        .elevatedShadow(CircleShape, LocalContext.current, false, 12.dp)
                        .background(AppTheme.colors.backgroundPrimary, CircleShape)
                        .clip(CircleShape)
                        .align(Alignment.TopEnd)
                        .safeClickable { state.onCloseClick.invoke() }
                        .padding(16.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.iconPrimary)
                )
            }

            // The radar animation is the Box's last child, so when shown it draws above the map,
            // the sheet and the close button.
            if (state.radarStatus.value is RadarStatus.Show) {
                RadarRevealAnimation(
                    radarState = (state.radarStatus.value as RadarStatus.Show).data
                )
            }
        }
    }
}
