package unnamed

class ObservableViewModel :
    ViewModelBase(),
    ObservableViewModelContract {
    /**
     * Of these fields, only stateData has a setter in this class.
     */
    private val stateData: MutableLiveData<PlaceholderBase> = MutableLiveData()

    private val signalData: MutableLiveData<PassengersUpdate> = MutableLiveData()

    private val boostItemData: MutableLiveData<FooterState> = MutableLiveData()

    private val eventData: MutableLiveData<Any> = MutableLiveData()

    private val unitData: MutableLiveData<Unit> = MutableLiveData()

    fun setState(state: PlaceholderBase) {
        stateData.m(state)
    }

    override fun onState(
        owner: LifecycleHolder,
        observer: Callback<PlaceholderBase, Unit>
    ) {
        // Null values stop here, so the observer only ever receives non-null state.
        stateData.i(owner) {
            observer.invoke(it ?: return@i)
        }
    }

    override fun onBoostItem(
        owner: LifecycleHolder,
        observer: Callback<FooterState, Unit>
    ) {
        boostItemData.i(owner) {
            observer.invoke(it ?: return@i)
        }
    }

    override fun onSignal(
        owner: LifecycleHolder,
        observer: Callback<PassengersUpdate, Unit>
    ) {
        signalData.i(owner) {
            observer.invoke(it ?: return@i)
        }
    }

    override fun onUnitEvent(
        owner: LifecycleHolder,
        observer: ActionCallback<Unit>
    ) {
        // The observer takes no argument, and it is only invoked for a non-null emission.
        unitData.i(owner) {
            it ?: return@i
            observer.invoke()
        }
    }
}
