package unnamed

/**
 * The stats screen's presenter (StatsScreenPresenter in Koin). The screen attaches, detaches and
 * hands back its dialogs' results under its own names.
 */
interface StatsPresenter {
    fun attachView(view: StatsView, hasSavedState: Boolean)
    fun detachView()
    fun onRequestCode(requestCode: Int?)

    fun attach(view: StatsView, hasSavedState: Boolean) = attachView(view, hasSavedState)
    fun detach() = detachView()
    fun onDialogResult(requestCode: Int?) = onRequestCode(requestCode)
}
