package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import io.reactivex.rxjava3.functions.Function

import com.veldevia.android.redesign.extentions.Quadruple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import java.util.concurrent.TimeUnit

class DelayedResultFunction(
    private val isAdr: Observable<Boolean>,
    private val driverReaction: Observable<DriverReactionData>,
    private val ettOffer: Observable<Boolean>,
    private val etaObservable: Observable<EstimatedTimeArrival>,
    private val viewModel: OfferViewModel
) : Function<Unit?, ObservableSource<out Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>>> {
    /**
     * The mr argument is ignored. The inner result holds Unit, Boolean, DriverReactionData in that
     * order, which is the shape TimedResultMapper expects, so argument order cannot change.
     */
    override fun apply(mr: Unit?): ObservableSource<out Quadruple<Boolean, DriverReactionData, Boolean, EstimatedTimeArrival>> {
        // After a 50 second delay, combine with the latest values of the four streams
        return PairCombiner.withLatestTriple(
            PairCombiner.withLatestTriple(
                Observable
                    .just(Unit)
                    .delay(50L, TimeUnit.SECONDS),
                isAdr,
                driverReaction
            ),
            ettOffer,
            etaObservable
        )
            .map(TimedResultMapper)
            .doOnNext(ResultConsumer(viewModel))
    }
}
