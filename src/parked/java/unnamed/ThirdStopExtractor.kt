package unnamed

object ThirdStopExtractor : FH0<kotlin.Triple<MR2, MultipleRideRepository.StopPoint, com.veldevia.dbx_lib.model.Order>, MultipleRideRepository.StopPoint> {
    /**
     * Returns the middle StopPoint. The MR2 value and the Order are discarded.
     */
    override fun apply(it: kotlin.Triple<MR2, MultipleRideRepository.StopPoint, com.veldevia.dbx_lib.model.Order>): MultipleRideRepository.StopPoint {
        return it.component2()
    }
}
