package unnamed

object StopEnabledFilter : a42<MultipleRideRepository.StopPoint> {
    /**
     * Passes stops only when isInStopRadius is true. Stop type and status are not checked.
     */
    override fun d(it: MultipleRideRepository.StopPoint): kotlin.Boolean {
        return it.isInStopRadius
    }
}
