/*
 * Turns a snapshot's behaviour code into the header content for each trip phase: colours and texts
 * for the view state, the subtitle, the header style and, at pickup only, a trip action. Each
 * public method decodes behaviourCode again through ActionHeaderBehaviourType.fromValue, so the
 * class keeps no state between calls. resourceFetcher supplies strings, the time format and the
 * header tint. buildViewState builds its texts through buildHeaderText and buildDescription, which
 * hand off to the arrival, passenger, drop-off and route helpers below. A code that decodes to
 * null gives a null view state, a null style, NoText and an empty description.
 */
package com.veldevia.dbx_lib.features.actionHeader.presentation

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.TripAction
import java.util.Date
import kotlin.math.max
import unnamed.ActionHeaderViewState
import unnamed.AtPickupState
import unnamed.BehaviourState
import unnamed.DefaultState
import unnamed.HeaderStyle
import unnamed.LiteralText
import unnamed.NoText
import unnamed.NullableBase
import unnamed.PresenterBehaviour
import unnamed.ResourceFetcher
import unnamed.ResourceText
import unnamed.SnapshotState
import unnamed.TripActionModel

class ActionHeaderBehaviour(
    private val resourceFetcher: ResourceFetcher
) : PresenterBehaviour {

    /**
     * Always returns null, so the presenter's TextEvent handler never changes the title text when
     * this behaviour is in use.
     */
    override fun formatText(
        str: String,
        behaviourType: ActionHeaderBehaviourType?
    ): String? {
        return null
    }

    /**
     * Only AtPickup maps to AtPickupState; every other type, including an unrecognised code, falls
     * back to DefaultState.
     */
    override fun resolveBehaviourState(
        actionHeaderDataInfo: SnapshotState
    ): BehaviourState {
        return when (ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)) {
            ActionHeaderBehaviourType.AtPickup -> AtPickupState
            else -> DefaultState
        }
    }

    /**
     * Every type is handled and null is handled too, so a null result only means the code was not
     * recognised; the presenter then skips setting the subtitle and the behaviour state. The
     * unnamed third argument is always null. Only AtDepot turns the retry button on.
     */
    override fun buildViewState(actionHeaderDataInfo: SnapshotState): ActionHeaderViewState? {
        return when (ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)) {
            ActionHeaderBehaviourType.AtPickup,
            ActionHeaderBehaviourType.DriveToPickup -> {
                ActionHeaderViewState(
                    description = buildDescription(actionHeaderDataInfo),
                    headerText = buildHeaderText(actionHeaderDataInfo),
                    null,
                    headerTextColorRes = R.color.fresh_green_33,
                    headerBackgroundColorRes = R.color.fresh_green,
                    showRetryButton = false
                )
            }

            // AtDepot uses the same sky-blue pair as the flip point and depot drives, but it is
            // the only one that shows the retry button.
            ActionHeaderBehaviourType.AtDepot -> {
                ActionHeaderViewState(
                    description = buildDescription(actionHeaderDataInfo),
                    headerText = buildHeaderText(actionHeaderDataInfo),
                    null,
                    headerTextColorRes = R.color.dark_sky_blue_33,
                    headerBackgroundColorRes = R.color.dark_sky_blue,
                    showRetryButton = true
                )
            }

            ActionHeaderBehaviourType.DriveToDropOff -> {
                ActionHeaderViewState(
                    description = buildDescription(actionHeaderDataInfo),
                    headerText = buildHeaderText(actionHeaderDataInfo),
                    null,
                    headerTextColorRes = R.color.light_urple_33,
                    headerBackgroundColorRes = R.color.light_urple,
                    showRetryButton = false
                )
            }

            ActionHeaderBehaviourType.DriveToFlipPoint,
            ActionHeaderBehaviourType.DriveToDepot ->{
                ActionHeaderViewState(
                    description = buildDescription(actionHeaderDataInfo),
                    headerText = buildHeaderText(actionHeaderDataInfo),
                    null,
                    headerTextColorRes = R.color.dark_sky_blue_33,
                    headerBackgroundColorRes = R.color.dark_sky_blue,
                    showRetryButton = false
                )
            }

            null -> {
                null
            }
        }
    }

    /**
     * Only AtPickup yields an action, a PICKUP with navigation and communication both off; every
     * other phase returns null, so submitTripAction leaves the view model's trip action as it was.
     */
    override fun buildTripAction(actionHeaderDataInfo: SnapshotState): TripActionModel? {
        return when (ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)) {
            ActionHeaderBehaviourType.AtPickup -> {
                TripActionModel(
                    actionType = TripAction.ActionType.PICKUP,
                    tripID = actionHeaderDataInfo.tripId,
                    tripRef = actionHeaderDataInfo.tripRef,
                    passengerName = actionHeaderDataInfo.passengerName,
                    dropOffAddress = actionHeaderDataInfo.dropOffAddress,
                    startNavigation = false,
                    isAllowCommunication = false
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * DriveToPickup shows the snapshot's distance label as literal text, or NoText when that label
     * is missing; DriveToDropOff, DriveToFlipPoint and unrecognised codes also get NoText.
     */
    override fun buildSubtitle(actionHeaderDataInfo: SnapshotState): NullableBase {
        return when (ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)) {
            ActionHeaderBehaviourType.AtPickup -> ResourceText(R.string.at_pickup_notified)
            ActionHeaderBehaviourType.DriveToPickup -> actionHeaderDataInfo.distanceLabel?.let { LiteralText(it) } ?: NoText
            ActionHeaderBehaviourType.AtDepot -> ResourceText(R.string.wait_for_instructions)
            ActionHeaderBehaviourType.DriveToDepot -> ResourceText(R.string.depot)
            else -> NoText
        }
    }

    /**
     * Takes the type the presenter has already decoded, not a snapshot. AtDepot and null get no
     * style, and onDistanceChanged then keeps its current layout. All styles share the fetched
     * tint and text colour c1; only the left and right drawables differ.
     */
    override fun buildHeaderStyle(behaviourType: ActionHeaderBehaviourType?): HeaderStyle? {
        return when (behaviourType) {
            ActionHeaderBehaviourType.AtPickup,
            ActionHeaderBehaviourType.DriveToPickup -> {
                HeaderStyle(
                    drawableRes = resourceFetcher.getHeaderTint(),
                    headerLeftRes = R.drawable.pickup_circle,
                    headerRightRes = R.drawable.pickup_action_layout_bg,
                    textColorRes = R.color.c1
                )
            }

            ActionHeaderBehaviourType.DriveToDropOff -> {
                HeaderStyle(
                    drawableRes = resourceFetcher.getHeaderTint(),
                    headerLeftRes = R.drawable.dropoff_circle,
                    headerRightRes = R.drawable.dropoff_action_layout_bg,
                    textColorRes = R.color.c1
                )
            }

            ActionHeaderBehaviourType.DriveToFlipPoint,
            ActionHeaderBehaviourType.DriveToDepot -> {
                HeaderStyle(
                    drawableRes = resourceFetcher.getHeaderTint(),
                    headerLeftRes = R.drawable.wait_circle,
                    headerRightRes = R.drawable.depot_action_layout_bg,
                    textColorRes = R.color.c1
                )
            }

            else -> null
        }
    }

    /**
     * Always false, so the presenter never sets the plain action_layout_bg background while it
     * handles a snapshot.
     */
    override fun shouldShowDistance(actionHeaderDataInfo: SnapshotState): Boolean {
        return false
    }

    /**
     * The two pickup phases get a label with a time. DriveToPickup passes arrivedAt as null, so
     * only the expected arrival time can appear.
     */
    private fun buildHeaderText(actionHeaderDataInfo: SnapshotState): String? {
        return when (ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)) {
            ActionHeaderBehaviourType.AtPickup -> {
                formatArrivalText(
                    arrivedAt = actionHeaderDataInfo.arrivedAt,
                    willArriveAt = actionHeaderDataInfo.willArriveAt,
                    resource = R.string.at_pickup
                )
            }

            ActionHeaderBehaviourType.DriveToPickup -> {
                formatArrivalText(
                    arrivedAt = null,
                    willArriveAt = actionHeaderDataInfo.willArriveAt,
                    resource = R.string.pickup_text
                )
            }
            ActionHeaderBehaviourType.AtDepot -> resourceFetcher.getString(R.string.wait)
            ActionHeaderBehaviourType.DriveToDropOff -> buildDropOffText(actionHeaderDataInfo)
            ActionHeaderBehaviourType.DriveToFlipPoint -> resourceFetcher.getString(R.string.go_to_flip_point)
            ActionHeaderBehaviourType.DriveToDepot -> resourceFetcher.getString(R.string.go_to_depot)
            null -> null
        }
    }

    /**
     * Builds "<label>: <time>". It shows the later of the two instants in epoch millis, and a
     * missing arrivedAt counts as 0 so that willArriveAt wins. Example: arrivedAt 10:05 and
     * willArriveAt 10:00 show 10:05. When willArriveAt is null, arrivedAt is ignored and the text
     * ends in ": " with no time.
     */
    private fun formatArrivalText(arrivedAt: Date?, willArriveAt: Date?, resource: Int): String {
        val boundary = when {
            willArriveAt != null -> {
                val boundaryTime = max(arrivedAt?.time ?: 0L, willArriveAt.time)
                resourceFetcher.getTimeFormat().format(boundaryTime)
            }

            else -> {
                null
            }
        }

        return resourceFetcher.getString(resource) + ":" + " " + (boundary ?: "")
    }

    /**
     * The subject is bound to behaviourType so the grouped branch can pass it on to getRouteText.
     */
    private fun buildDescription(actionHeaderDataInfo: SnapshotState): String {
        return when (val behaviourType = ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)) {
            ActionHeaderBehaviourType.AtPickup -> buildPassengerText(actionHeaderDataInfo)
            ActionHeaderBehaviourType.DriveToPickup,
            ActionHeaderBehaviourType.AtDepot,
            ActionHeaderBehaviourType.DriveToDropOff,
            ActionHeaderBehaviourType.DriveToFlipPoint,
            ActionHeaderBehaviourType.DriveToDepot ->{
                // Status text from the snapshot takes priority over the route text. The !! cannot
                // fail, because this branch matches only non-null types.
                actionHeaderDataInfo.statusText ?: getRouteText(behaviourType!!)
            }

            null -> ""
        }
    }

    /**
     * Trims every character up to and including the space, control characters as well. A name made
     * only of spaces becomes empty and is kept empty; only a null name is replaced by the generic
     * passenger label.
     */
    private fun buildPassengerText(actionHeaderDataInfo: SnapshotState): String {
        var safeName = actionHeaderDataInfo.passengerName
            ?.trim { it <= ' ' }
            ?: resourceFetcher.getString(R.string.passenger)

        // Example: a count of 3 appends " + 2"; a count of 0 or 1 appends nothing.
        val additional = if (actionHeaderDataInfo.additionalPassengerCount > 1) {
            " + ${actionHeaderDataInfo.additionalPassengerCount - 1}"
        } else {
            null
        }
        return resourceFetcher.getString(R.string.waiting_for_passenger) + " " + safeName + (additional ?: "")
    }

    /**
     * A grouped drop-off shows the plural label and ignores both the name and the count. Otherwise
     * the name is not trimmed, but an empty name is replaced. The suffix has no space after the
     * plus: a count of 3 gives " +2", where the pickup text gives " + 2".
     */
    private fun buildDropOffText(actionHeaderDataInfo: SnapshotState): String {
        val name = if (actionHeaderDataInfo.isGroupedDropOff) {
            resourceFetcher.getString(R.string.passengers)
        } else {
            var safeName = actionHeaderDataInfo.passengerName
                ?.takeIf { it.isNotEmpty() }
                ?: resourceFetcher.getString(R.string.passenger)
            val additional = if (actionHeaderDataInfo.additionalPassengerCount > 1) {
                " +${actionHeaderDataInfo.additionalPassengerCount - 1}"
            } else {
                null
            }
            safeName + (additional ?: "")
        }

        return resourceFetcher.getString(R.string.drop_off_get_together) + " " + name
    }

    /**
     * Only DriveToFlipPoint has its own text; the other drive phases share drive_on_route. AtDepot
     * reaches the else branch through buildDescription and yields "" whenever its status text is
     * null.
     */
    private fun getRouteText(behaviourType: ActionHeaderBehaviourType): String {
        return when (behaviourType) {
            ActionHeaderBehaviourType.DriveToPickup -> resourceFetcher.getString(R.string.drive_on_route)
            ActionHeaderBehaviourType.DriveToDropOff -> resourceFetcher.getString(R.string.drive_on_route)
            ActionHeaderBehaviourType.DriveToFlipPoint -> resourceFetcher.getString(R.string.go_to_flip_point_title)
            ActionHeaderBehaviourType.DriveToDepot -> resourceFetcher.getString(R.string.drive_on_route)
            else -> ""
        }
    }
}
