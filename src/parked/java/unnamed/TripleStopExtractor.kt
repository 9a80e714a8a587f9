package unnamed

object TripleStopExtractor : FH0<kotlin.Triple<MR2, MultipleRideRepository.StopPoint, com.veldevia.dbx_lib.model.Order>, MultipleRideRepository.StopPoint> {
    /**
     * Same as ThirdStopExtractor: keeps only the Triple's middle StopPoint.
     */
    override fun apply(it: kotlin.Triple<MR2, MultipleRideRepository.StopPoint, com.veldevia.dbx_lib.model.Order>): MultipleRideRepository.StopPoint {
        return it.component2()
    }
}
