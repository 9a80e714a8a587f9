/*
 * Holds a presenter and callback; release forwards to the presenter, which must be set first.
 */
package unnamed

import unnamed.ReleasableProvider.Releasable

internal class PresenterHolder : Releasable {

    lateinit var presenter: Presenter
    lateinit var onUpdate: Callback<Presenter, Unit>

    override fun release() {
        presenter.release()
    }
}
