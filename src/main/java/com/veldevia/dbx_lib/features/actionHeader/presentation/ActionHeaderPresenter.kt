/*
 * Connects an observable model to the view model. bind subscribes to events and to data: a reset
 * sets the plain background, a distance change applies a header style and the formatted distance,
 * and a snapshot is passed through the PresenterBehaviour into view state, subtitle and behaviour
 * state. The view model fills only after bind has run; the observe methods only forward to the
 * view model's observers. layoutState is shared by onDistanceChanged and updateLayoutBackground,
 * so a style and the plain background can take turns, and each reset records whether a style came
 * before it.
 */
package com.veldevia.dbx_lib.features.actionHeader.presentation

import com.veldevia.dbx.android.R
import unnamed.ActionHeaderContract
import unnamed.ActionHeaderViewModel
import unnamed.ActionHeaderViewState
import unnamed.BehaviourState
import unnamed.Callback
import unnamed.DistanceChanged
import unnamed.HeaderStyle
import unnamed.LayoutBackground
import unnamed.LifecycleHolder
import unnamed.LifecycleObserving
import unnamed.NullableBase
import unnamed.ObservableState
import unnamed.PresenterBehaviour
import unnamed.ResetEvent
import unnamed.ResourceFetcher
import unnamed.SnapshotState
import unnamed.TextEvent
import unnamed.TripActionModel

class ActionHeaderPresenter(
    private val viewModel: ActionHeaderViewModel,
    private val actionHeaderModel: ObservableState,
    private val resourceFetcher: ResourceFetcher,
    private var presenterBehaviour: PresenterBehaviour
) : ActionHeaderContract, LifecycleObserving {

    override fun bind() {

        // TextEvent formatting uses the behaviour type stored from the latest snapshot, so the
        // title depends on which snapshot arrived last.
        actionHeaderModel.observeEvents { uiEvent ->
            when(uiEvent) {
                is ResetEvent -> updateLayoutBackground()
                is DistanceChanged -> onDistanceChanged(uiEvent.distance)
                is TextEvent -> {
                    presenterBehaviour.formatText(
                        uiEvent.text, viewModel.behaviourType
                    )?.let { viewModel.titleText = it }
                }
            }
        }

        actionHeaderModel.observeData { actionHeaderDataInfo ->
            when(actionHeaderDataInfo) {
                // Data matches ResetEvent by equality, while the event stream matches it with is;
                // both paths end in updateLayoutBackground.
                ResetEvent -> updateLayoutBackground()
                is DistanceChanged -> onDistanceChanged(actionHeaderDataInfo.distance)
                is SnapshotState -> {
                    // The snapshot and its decoded type are stored before buildViewState runs,
                    // even if it returns null, so getTitle and onDistanceChanged always use the
                    // newest snapshot.
                    viewModel.actionHeaderData = actionHeaderDataInfo
                    viewModel.behaviourType = ActionHeaderBehaviourType.fromValue(actionHeaderDataInfo.behaviourCode)
                    // The remaining state is only updated when the behaviour yields a view state
                    presenterBehaviour.buildViewState(actionHeaderDataInfo)?.let { state ->
                        viewModel.viewState = state
                        viewModel.subtitle = presenterBehaviour.buildSubtitle(actionHeaderDataInfo)
                        viewModel.behaviourState = presenterBehaviour.resolveBehaviourState(actionHeaderDataInfo)

                        if (presenterBehaviour.shouldShowDistance(actionHeaderDataInfo)) {
                            viewModel.layoutState = LayoutBackground(R.drawable.action_layout_bg, false)
                        }
                    }
                }
            }
        }
    }

    override fun observeViewState(lifecycleOwner: LifecycleHolder, observer: Callback<ActionHeaderViewState?, Unit>) {
        viewModel.observeViewState(lifecycleOwner, observer)
    }

    /**
     * Only a missing layout or a plain background is replaced. Once a HeaderStyle is set it stays
     * until a reset, and a null style leaves the layout unchanged. The distance text is updated in
     * every case.
     */
    private fun onDistanceChanged(distanceValue: Double) {
        val currentState = viewModel.layoutState
        // A styled header only replaces a missing or plain background
        if (currentState == null || currentState is LayoutBackground) {
            presenterBehaviour.buildHeaderStyle(viewModel.behaviourType)?.let { layoutState ->
                viewModel.layoutState = layoutState
            }
        }

        val currentDistance: Double = distanceValue
        viewModel.distanceText = resourceFetcher.formatDistance(currentDistance)
    }

    /**
     * The callback runs only when a snapshot has been stored and it has a drop-off address;
     * otherwise it is never called.
     */
    override fun getTitle(callback: Callback<String, Unit>) {
        viewModel.actionHeaderData?.let {
            it.dropOffAddress?.let { title ->
                callback(title)
            }
        }
    }

    override fun observeBehaviourState(lifecycleOwner: LifecycleHolder, observer: Callback<BehaviourState?, Unit>) {
        viewModel.observeBehaviourState(lifecycleOwner, observer)
    }

    override fun submitTripAction() {
        // Reads the model's current snapshot rather than the copy stored in the view model.
        actionHeaderModel.current()?.let { actionHeaderDataInfo ->
            presenterBehaviour.buildTripAction(actionHeaderDataInfo)?.let { tripAction ->
                viewModel.tripAction = tripAction
            }
        }
    }

    override fun observeTripAction(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<TripActionModel?, Unit>
    ) {
        viewModel.observeTripAction(lifecycleOwner, observer)
    }

    override fun observeSubtitle(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<NullableBase?, Unit>
    ) {
        viewModel.observeSubtitle(lifecycleOwner, observer)
    }

    private fun updateLayoutBackground() {
        val current = viewModel.layoutState
        // showAltLeft records whether a styled header was showing just before the reset.
        viewModel.layoutState = LayoutBackground(
            drawableRes = R.drawable.action_layout_bg,
            showAltLeft = current is HeaderStyle
        )
    }
}
