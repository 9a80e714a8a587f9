package unnamed

/**
 * The feedback list's presenter (DriverRatingPresenter): attached with the view, detached when it goes.
 */
interface RatingReasonsPresenter {
    fun attach(view: RatingReasonsView)
    fun detach()
}
