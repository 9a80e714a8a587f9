package unnamed

object StopNotFinishedFilter : a42<MultipleRideRepository.StopDetails> {
    override fun d(it: MultipleRideRepository.StopDetails): kotlin.Boolean {
        // Passes stops where allPickUpsHandled() is false. Fully handled stops are dropped.
        return !it.allPickUpsHandled()
    }
}
