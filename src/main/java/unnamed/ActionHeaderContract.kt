package unnamed

/**
 * What a screen asks of an action header presenter (written from ActionHeaderPresenter): bind it
 * to its model, read its title, submit its trip action and observe what it shows. The
 * LifecycleObserving members are the four observe calls under their payload types.
 */
interface ActionHeaderContract : LifecycleObserving {
    fun bind()
    fun observeViewState(lifecycleOwner: LifecycleHolder, observer: Callback<ActionHeaderViewState?, Unit>)
    fun getTitle(callback: Callback<String, Unit>)
    fun observeBehaviourState(lifecycleOwner: LifecycleHolder, observer: Callback<BehaviourState?, Unit>)
    fun submitTripAction()
    fun observeTripAction(lifecycleOwner: LifecycleHolder, observer: Callback<TripActionModel?, Unit>)
    fun observeSubtitle(lifecycleOwner: LifecycleHolder, observer: Callback<NullableBase?, Unit>)

    override fun observeStateSnapshot(lifecycleOwner: LifecycleHolder, observer: (StateSnapshot) -> Unit) =
        observeViewState(lifecycleOwner) { it?.let(observer) }

    override fun observeEventPayload(lifecycleOwner: LifecycleHolder, observer: (EventPayload) -> Unit) =
        observeBehaviourState(lifecycleOwner) { it?.let(observer) }

    override fun observeUpdatePayload(lifecycleOwner: LifecycleHolder, observer: (UpdatePayload) -> Unit) =
        observeTripAction(lifecycleOwner) { it?.let(observer) }

    override fun observeNullableBase(lifecycleOwner: LifecycleHolder, observer: (NullableBase) -> Unit) =
        observeSubtitle(lifecycleOwner) { it?.let(observer) }
}
