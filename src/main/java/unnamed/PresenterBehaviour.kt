/*
 * Each build or resolve call takes one piece of an action header from the same SnapshotState,
 * while formatText and buildHeaderStyle work from the behaviour type alone, so presenters can vary
 * each piece independently.
 */
package unnamed

import com.veldevia.dbx_lib.features.actionHeader.presentation.ActionHeaderBehaviourType

/** The texts, states and styles an action header presenter shows for a snapshot. */
interface PresenterBehaviour {
    fun formatText(str: String, behaviourType: ActionHeaderBehaviourType?): String?
    fun resolveBehaviourState(actionHeaderDataInfo: SnapshotState): BehaviourState
    fun buildViewState(actionHeaderDataInfo: SnapshotState): ActionHeaderViewState?
    fun buildTripAction(actionHeaderDataInfo: SnapshotState): TripActionModel?
    fun buildSubtitle(actionHeaderDataInfo: SnapshotState): NullableBase
    fun buildHeaderStyle(behaviourType: ActionHeaderBehaviourType?): HeaderStyle?
    fun shouldShowDistance(actionHeaderDataInfo: SnapshotState): Boolean
}
