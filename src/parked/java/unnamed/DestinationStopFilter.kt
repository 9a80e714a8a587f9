package unnamed

object DestinationStopFilter : a42<MultipleRideRepository.StopPoint> {
    /**
     * Passes only stops whose details have type DESTINATION.
     */
    override fun d(it: MultipleRideRepository.StopPoint): kotlin.Boolean {
        return it.component1().stopType == com.veldevia.dbx_lib.model.Stop.StopType.DESTINATION
    }
}
