package unnamed

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import java.util.concurrent.TimeUnit

class DelayedResultFunction(
    private val acceptedFlag: QN1<Boolean>,
    private val reaction: QN1<DriverReactionData>,
    private val secondFlag: QN1<Boolean>,
    private val eta: QN1<EstimatedTimeArrival>,
    private val viewModel: OfferViewModel
) : FH0<MR2?, pO1<out Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>>> {
    /**
     * The mr argument is ignored. The inner result holds MR2, Boolean, DriverReactionData in that
     * order, which is the shape TimedResultMapper expects, so argument order cannot change.
     */
    override fun apply(mr: MR2?): pO1<out Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>> {
        // After a 50 second delay, combine with the latest values of the four streams
        return sO1.b(
            sO1.b(
                QN1
                    .S(MR2.a)
                    .p(50L, TimeUnit.SECONDS),
                acceptedFlag,
                reaction
            ),
            secondFlag,
            eta
        )
            .T(TimedResultMapper)
            .C(ResultConsumer(viewModel))
    }
}
