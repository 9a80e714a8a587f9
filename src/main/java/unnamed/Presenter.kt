package unnamed

/** What a PresenterHolder holds: released with its holder. */
interface Presenter {
    fun release()
}
