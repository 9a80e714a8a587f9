/*
 * Presenter contract built around a FareDisplay view; the interface itself enforces no call order.
 */
package unnamed

interface StopsPresenter {
    fun start()

    fun release()

    fun attachView(view: FareDisplay)

    fun stop()
}
